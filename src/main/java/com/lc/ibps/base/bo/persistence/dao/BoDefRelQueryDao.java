/*
 * Reads parent-child relations by parent, by child, by parent with path, or by the exact pair.
 */
package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoDefRelPo;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

import java.util.List;

/**
 * 业务对象关系
 */
public interface BoDefRelQueryDao extends IQueryDao<String, BoDefRelPo> {

	/** 父对象在路径 path 下的关系，即关系路径为 path.子对象id */
	List<BoDefRelPo> findByPP(String parentId, String path);

	/**
	 * Returns the one relation linking a given parent and child.
	 */
	BoDefRelPo getByPSID(String parentId, String subId);

	List<BoDefRelPo> findBySubId(String subId);

	List<BoDefRelPo> findByParentId(String parentId);
}
