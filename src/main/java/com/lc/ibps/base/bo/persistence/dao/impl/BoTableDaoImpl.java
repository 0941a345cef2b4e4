/*
 * Data access for ibps_bo_table. The constructor registers the entity and its properties with
 * JdbcDao, and the lookups pass SQL conditions that use underscore column names such as def_code.
 */
package com.lc.ibps.base.bo.persistence.dao.impl;

import com.lc.ibps.base.bo.persistence.dao.BoTableDao;
import com.lc.ibps.base.bo.persistence.dao.BoTableQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BoTableDaoImpl extends JdbcDao<BoTablePo> implements BoTableDao, BoTableQueryDao {

	public BoTableDaoImpl() {
		super(BoTablePo.class, "ibps_bo_table", "id", "name", "comment", "desc", "defCode", "defVersion", "pkColumn", "fkColumn",
				"fromColumn", "relation", "isExternal", "dsAlias", "tableType", "path", "createTime");
	}

	@Override
	public BoTablePo getByDefCode(String defCode) {
		return findOne("def_code = ?", defCode);
	}

	@Override
	public BoTablePo getByDefCode(String defCode, Integer defVersion) {
		return findOne("def_code = ? AND def_version = ?", defCode, defVersion);
	}

	@Override
	public List<BoTablePo> findByMainBodef() {
		// EXISTS, rather than a join, keeps each table row once even when several ibps_bo_def rows
		// share its code and version. Only definitions with is_main = 'Y' count, so a table whose
		// definition is missing or not main is left out.
		return query("SELECT t.* FROM ibps_bo_table t WHERE EXISTS (SELECT 1 FROM ibps_bo_def d"
				+ " WHERE d.code = t.def_code AND d.version = t.def_version AND d.is_main = 'Y')");
	}
}
