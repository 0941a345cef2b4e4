/*
 * Reads definitions by code and version, and walks the parent-child relation in both directions.
 */
package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

import java.util.List;

/**
 * 业务对象定义
 */
public interface BoDefQueryDao extends IQueryDao<String, BoDefPo> {

	/** 主版本 */
	BoDefPo getByCode(String code);

	/**
	 * Matches on code and version only, so it can return a version that is not the main one.
	 */
	BoDefPo getByCode(String code, Integer version);

	/** 最高版本号，没有时为 0 */
	Integer getMaxVersion(String code);

	/** 所有版本 */
	List<BoDefPo> findByCode(String code);

	/** 除 id 外是否有此编码（isMain 为空时不限主版本） */
	boolean isExistsCode(String code, String isMain, String id);

	/** 父对象 pid 的其他子对象中是否有此编码 */
	boolean isExistsCode(String code, String isMain, String pid, String id);

	/** 子对象的父对象 */
	List<BoDefPo> findBySubId(String subId);

	/** 父对象的子对象 */
	List<BoDefPo> findByParentId(String parentId);
}
