/*
 * Lookups of attribute-to-column mappings by definition, table and field name.
 */
package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoAttrColumnPo;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

import java.util.List;

/**
 * 属性与字段的对应
 */
public interface BoAttrColumnQueryDao extends IQueryDao<String, BoAttrColumnPo> {

	List<BoAttrColumnPo> findByDefId(String defId);

	/**
	 * Each of the three get methods returns one mapping, narrowing the field name by definition,
	 * by table, or by both.
	 */
	BoAttrColumnPo getByDefIdFieldName(String defId, String fieldName);

	BoAttrColumnPo getByTableIdFieldName(String tableId, String fieldName);

	BoAttrColumnPo getByDefIdTableIdFieldName(String defId, String tableId, String fieldName);
}
