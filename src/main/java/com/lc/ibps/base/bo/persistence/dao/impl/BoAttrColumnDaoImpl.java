/*
 * JDBC implementation of both attribute-to-column interfaces on ibps_bo_attr_column, built on
 * JdbcDao helpers whose SQL conditions use snake_case column names such as def_id for defId.
 */
package com.lc.ibps.base.bo.persistence.dao.impl;

import com.lc.ibps.base.bo.persistence.dao.BoAttrColumnDao;
import com.lc.ibps.base.bo.persistence.dao.BoAttrColumnQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoAttrColumnPo;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BoAttrColumnDaoImpl extends JdbcDao<BoAttrColumnPo> implements BoAttrColumnDao, BoAttrColumnQueryDao {

	public BoAttrColumnDaoImpl() {
		// The property list has no id, so rows are identified by the pair of defId and attrCode.
		super(BoAttrColumnPo.class, "ibps_bo_attr_column", "defId", "attrCode", "fieldName", "tableId");
	}

	@Override
	public void update(BoAttrColumnPo po) {
		// Rows matching both defId and attrCode are updated, so every row sharing that pair
		// changes together.
		updateBy(po, "defId", "attrCode");
	}

	@Override
	public void deleteByDefId(String defId) {
		deleteWhere("def_id = ?", defId);
	}

	@Override
	public List<BoAttrColumnPo> findByDefId(String defId) {
		return find("def_id = ?", defId);
	}

	@Override
	public BoAttrColumnPo getByDefIdFieldName(String defId, String fieldName) {
		return findOne("def_id = ? AND field_name = ?", defId, fieldName);
	}

	@Override
	public BoAttrColumnPo getByTableIdFieldName(String tableId, String fieldName) {
		return findOne("table_id = ? AND field_name = ?", tableId, fieldName);
	}

	@Override
	public BoAttrColumnPo getByDefIdTableIdFieldName(String defId, String tableId, String fieldName) {
		return findOne("def_id = ? AND table_id = ? AND field_name = ?", defId, tableId, fieldName);
	}
}
