/*
 * JDBC implementation of both column interfaces on ibps_bo_column, with conditions written in
 * snake_case column names.
 */
package com.lc.ibps.base.bo.persistence.dao.impl;

import com.lc.ibps.base.bo.persistence.dao.BoColumnDao;
import com.lc.ibps.base.bo.persistence.dao.BoColumnQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoColumnPo;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class BoColumnDaoImpl extends JdbcDao<BoColumnPo> implements BoColumnDao, BoColumnQueryDao {

	public BoColumnDaoImpl() {
		super(BoColumnPo.class, "ibps_bo_column", "id", "tableId", "name", "comment", "desc", "columnType", "charLen", "intLen",
				"decimalLen", "isNull", "isPk", "isFk", "defaultValue", "format", "index");
	}

	@Override
	public void deleteByTableId(String tableId) {
		deleteWhere("table_id = ?", tableId);
	}

	@Override
	public List<BoColumnPo> findByTableId(String tableId) {
		// index is quoted with backticks because INDEX is a reserved word in MySQL; the ordering
		// rides inside the condition string.
		return find("table_id = ? ORDER BY `index`", tableId);
	}
}
