package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

import java.util.List;

/**
 * 业务对象属性
 */
public interface BoAttributeQueryDao extends IQueryDao<String, BoAttributePo> {

	/** 按 sn 排序 */
	List<BoAttributePo> findByDefId(String defId);
}
