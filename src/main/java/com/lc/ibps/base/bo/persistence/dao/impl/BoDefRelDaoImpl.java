/*
 * JDBC implementation of both relation interfaces on ibps_bo_def_rel, with conditions written in
 * snake_case column names.
 */
package com.lc.ibps.base.bo.persistence.dao.impl;

import com.lc.ibps.base.bo.persistence.dao.BoDefRelDao;
import com.lc.ibps.base.bo.persistence.dao.BoDefRelQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoDefRelPo;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BoDefRelDaoImpl extends JdbcDao<BoDefRelPo> implements BoDefRelDao, BoDefRelQueryDao {

	public BoDefRelDaoImpl() {
		super(BoDefRelPo.class, "ibps_bo_def_rel", "id", "parentId", "subId", "fk", "fromAttr", "relation", "path");
	}

	@Override
	public void deleteByParentId(String parentId) {
		deleteWhere("parent_id = ?", parentId);
	}

	@Override
	public void deleteBySubId(String subId) {
		deleteWhere("sub_id = ?", subId);
	}

	@Override
	public void deleteByPath(String path) {
		// A row's path must equal the given path plus a dot plus its own sub_id; with path p1, a
		// row with sub_id s2 is removed only if its path is p1.s2.
		deleteWhere("path = CONCAT(?, '.', sub_id)", path);
	}

	@Override
	public List<BoDefRelPo> findByPP(String parentId, String path) {
		// Uses the same path rule as deleteByPath, further limited to one parent.
		return find("parent_id = ? AND path = CONCAT(?, '.', sub_id)", parentId, path);
	}

	@Override
	public BoDefRelPo getByPSID(String parentId, String subId) {
		return findOne("parent_id = ? AND sub_id = ?", parentId, subId);
	}

	@Override
	public List<BoDefRelPo> findBySubId(String subId) {
		return find("sub_id = ?", subId);
	}

	@Override
	public List<BoDefRelPo> findByParentId(String parentId) {
		return find("parent_id = ?", parentId);
	}
}
