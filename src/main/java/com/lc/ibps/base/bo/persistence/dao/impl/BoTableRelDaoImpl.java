/*
 * Data access for ibps_bo_table_rel, the links between parent and child tables, with deletes and
 * lookups keyed by parent id or by path.
 */
package com.lc.ibps.base.bo.persistence.dao.impl;

import com.lc.ibps.base.bo.persistence.dao.BoTableRelDao;
import com.lc.ibps.base.bo.persistence.dao.BoTableRelQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoTableRelPo;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BoTableRelDaoImpl extends JdbcDao<BoTableRelPo> implements BoTableRelDao, BoTableRelQueryDao {

	public BoTableRelDaoImpl() {
		super(BoTableRelPo.class, "ibps_bo_table_rel", "parentId", "subId", "fkColumn", "fromColumn", "relation", "path");
	}

	@Override
	public void deleteByPath(String path) {
		// Only rows whose path is the given path plus a dot and their own sub_id match. With path
		// "a.b", a row with sub_id "c" and path "a.b.c" is deleted, but a deeper row with path
		// "a.b.c.d" stays.
		deleteWhere("path = CONCAT(?, '.', sub_id)", path);
	}

	@Override
	public void deleteByParentId(String parentId) {
		deleteWhere("parent_id = ?", parentId);
	}

	@Override
	public List<BoTableRelPo> findByPP(String parentId, String path) {
		return find("parent_id = ? AND path = CONCAT(?, '.', sub_id)", parentId, path);
	}
}
