/*
 * Write access to table columns; deleteByTableId removes all columns of one table.
 */
package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoColumnPo;
import com.lc.ibps.base.framework.persistence.dao.IDao;

/**
 * 业务对象表的列
 */
public interface BoColumnDao extends IDao<String, BoColumnPo> {

	void deleteByTableId(String tableId);
}
