/*
 * JDBC implementation of both definition interfaces on ibps_bo_def. Single-table lookups go
 * through JdbcDao's find helpers, while the count, the version maximum and the joins with
 * ibps_bo_def_rel run their own SQL through jdbcTemplate or query.
 */
package com.lc.ibps.base.bo.persistence.dao.impl;

import com.lc.ibps.base.bo.persistence.dao.BoDefDao;
import com.lc.ibps.base.bo.persistence.dao.BoDefQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class BoDefDaoImpl extends JdbcDao<BoDefPo> implements BoDefDao, BoDefQueryDao {

	public BoDefDaoImpl() {
		super(BoDefPo.class, "ibps_bo_def", "id", "code", "name", "desc", "boType", "typeId", "state", "isMain", "isCreateTable",
				"version", "path", "saveType", "status", "createBy", "createTime", "pk", "tblName", "dsAlias");
	}

	@Override
	public BoDefPo getByCode(String code) {
		// Main version means is_main = 'Y'.
		return findOne("code = ? AND is_main = 'Y'", code);
	}

	@Override
	public BoDefPo getByCode(String code, Integer version) {
		return findOne("code = ? AND version = ?", code, version);
	}

	@Override
	public Integer getMaxVersion(String code) {
		// COALESCE maps MAX over no rows from NULL to 0, so queryForObject gets a value rather
		// than null.
		return jdbcTemplate.queryForObject("SELECT COALESCE(MAX(version), 0) FROM ibps_bo_def WHERE code = ?", Integer.class, code);
	}

	@Override
	public List<BoDefPo> findByCode(String code) {
		return find("code = ? ORDER BY version", code);
	}

	@Override
	public boolean isExistsCode(String code, String isMain, String id) {
		// A null pid drops the parent filter in the four-argument form.
		return isExistsCode(code, isMain, null, id);
	}

	@Override
	public boolean isExistsCode(String code, String isMain, String pid, String id) {
		// Filters are appended only for non-empty arguments, in the order is_main, id, parent,
		// keeping args in step with the placeholders; (order, Y, null, 42) gives code = ? AND
		// is_main = ? AND id <> ? with args order, Y, 42.
		StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ibps_bo_def d WHERE d.code = ?");
		List<Object> args = new ArrayList<>();
		args.add(code);
		if (StringUtils.isNotEmpty(isMain)) {
			sql.append(" AND d.is_main = ?");
			args.add(isMain);
		}
		if (StringUtils.isNotEmpty(id)) {
			sql.append(" AND d.id <> ?");
			args.add(id);
		}
		if (StringUtils.isNotEmpty(pid)) {
			sql.append(" AND EXISTS (SELECT 1 FROM ibps_bo_def_rel r WHERE r.sub_id = d.id AND r.parent_id = ?)");
			args.add(pid);
		}
		return jdbcTemplate.queryForObject(sql.toString(), Integer.class, args.toArray()) > 0;
	}

	@Override
	public List<BoDefPo> findBySubId(String subId) {
		// Joins on parent_id, so it returns the parents of subId; DISTINCT drops repeats when
		// several relation rows link the same pair.
		return query("SELECT DISTINCT d.* FROM ibps_bo_def d JOIN ibps_bo_def_rel r ON r.parent_id = d.id WHERE r.sub_id = ?", subId);
	}

	@Override
	public List<BoDefPo> findByParentId(String parentId) {
		// The mirror join on sub_id returns the children of parentId.
		return query("SELECT DISTINCT d.* FROM ibps_bo_def d JOIN ibps_bo_def_rel r ON r.sub_id = d.id WHERE r.parent_id = ?", parentId);
	}
}
