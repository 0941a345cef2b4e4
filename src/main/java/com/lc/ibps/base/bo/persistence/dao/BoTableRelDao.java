/*
 * Removes table relations under one path or below one parent table.
 */
package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoTableRelPo;
import com.lc.ibps.base.framework.persistence.dao.IDao;

/**
 * 业务对象表关系
 */
public interface BoTableRelDao extends IDao<String, BoTableRelPo> {

	void deleteByPath(String path);

	void deleteByParentId(String parentId);
}
