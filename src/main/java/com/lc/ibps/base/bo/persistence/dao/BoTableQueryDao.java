/*
 * Finds a definition's table by definition code, optionally at a given definition version, or
 * lists the tables of main-version definitions.
 */
package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

import java.util.List;

/**
 * 业务对象表
 */
public interface BoTableQueryDao extends IQueryDao<String, BoTablePo> {

	BoTablePo getByDefCode(String defCode);

	BoTablePo getByDefCode(String defCode, Integer defVersion);

	/** 主版本业务对象的表 */
	List<BoTablePo> findByMainBodef();
}
