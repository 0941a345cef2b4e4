package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoTableRelPo;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

import java.util.List;

/**
 * 业务对象表关系
 */
public interface BoTableRelQueryDao extends IQueryDao<String, BoTableRelPo> {

	/** 父表在路径 path 下的关系 */
	List<BoTableRelPo> findByPP(String parentId, String path);
}
