/*
 * JDBC implementation of both attribute interfaces on ibps_bo_attr, with conditions written in
 * snake_case column names.
 */
package com.lc.ibps.base.bo.persistence.dao.impl;

import com.lc.ibps.base.bo.persistence.dao.BoAttributeDao;
import com.lc.ibps.base.bo.persistence.dao.BoAttributeQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BoAttributeDaoImpl extends JdbcDao<BoAttributePo> implements BoAttributeDao, BoAttributeQueryDao {

	public BoAttributeDaoImpl() {
		// Properties are listed in the order JdbcDao receives them, starting with id.
		super(BoAttributePo.class, "ibps_bo_attr", "id", "defId", "code", "name", "desc", "dataType", "attrLength", "precision",
				"defValue", "format", "isNull", "sn");
	}

	@Override
	public void deleteByDefId(String defId) {
		deleteWhere("def_id = ?", defId);
	}

	@Override
	public List<BoAttributePo> findByDefId(String defId) {
		// The ordering rides inside the condition string passed to find, after the def_id filter.
		return find("def_id = ? ORDER BY sn", defId);
	}
}
