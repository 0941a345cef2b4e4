package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoColumnPo;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

import java.util.List;

/**
 * 业务对象表的列
 */
public interface BoColumnQueryDao extends IQueryDao<String, BoColumnPo> {

	/** 按 index 排序 */
	List<BoColumnPo> findByTableId(String tableId);
}
