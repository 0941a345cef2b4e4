/*
 * Write access to attribute-to-column mappings; deleteByDefId drops every mapping of one
 * definition.
 */
package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoAttrColumnPo;
import com.lc.ibps.base.framework.persistence.dao.IDao;

/**
 * 属性与字段的对应，按 defId 与 attrCode 更新
 */
public interface BoAttrColumnDao extends IDao<String, BoAttrColumnPo> {

	void deleteByDefId(String defId);
}
