/*
 * Removes parent-child relations by parent, by child, or by the path they hang under.
 */
package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoDefRelPo;
import com.lc.ibps.base.framework.persistence.dao.IDao;

/**
 * 业务对象关系
 */
public interface BoDefRelDao extends IDao<String, BoDefRelPo> {

	void deleteByParentId(String parentId);

	void deleteBySubId(String subId);

	void deleteByPath(String path);
}
