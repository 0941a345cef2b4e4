/*
 * Turns one form's JSON into an ordered list of parameterised statements without running them.
 * genSqlMap picks the row, insert and insertSubRows recurse down the sub tables, and deleteSubRows
 * recurses through nested IN subqueries. List order is execution order: parents are inserted
 * before children, and children are deleted before parents. valueColumns names the columns and
 * values binds them in that same order. The handler holds no state, and each call builds its own
 * list.
 */
package com.lc.ibps.base.bo.handler;

import com.lc.ibps.base.bo.model.SqlMapVo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.table.impl.MySqlTableOperator;
import com.lc.ibps.base.framework.table.model.Column;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 由业务对象表与表单数据生成 SQL：add 新增主表与子表的行；upd 更新主表的行，子表的行删除后重新新增；del 删除主表与各层子表的行。
 * 数据以业务对象编码为键，行以列的属性编码为键，子表的行在子对象编码下；主键为空时生成新的主键。
 */
@Component
public class PhysicalTableDataHandler {

	@SuppressWarnings("unchecked")
	public List<SqlMapVo> genSqlMap(BoTablePo table, Map<String, Object> instData, String action, Map<String, Object> extAttr) {
		List<SqlMapVo> sqlMaps = new ArrayList<>();
		Map<String, Object> row = (Map<String, Object>) instData.get(table.getDefCode());
		if (row == null) {
			return sqlMaps;
		}
		String key = toString(row.get(dataKey(table, table.getPkColumn())));
		if ("add".equals(action)) {
			insert(table, Collections.singletonList(row), null, sqlMaps);
			// insert adds the table's own statement before recursing, so index 0 is the main
			// insert, and its first bound value is the key it used or generated.
			sqlMaps.get(0).setMain(true);
			sqlMaps.get(0).setMainKey((String) sqlMaps.get(0).getParams().get(0)[0]);
			return sqlMaps;
		}
		if (StringUtils.isEmpty(key)) {
			return sqlMaps;
		}
		String pkCond = MySqlTableOperator.quoteName(table.getPkColumn()) + " = ?";
		if ("upd".equals(action)) {
			List<String> columns = valueColumns(table);
			List<String> sets = new ArrayList<>();
			for (String column : columns) {
				sets.add(MySqlTableOperator.quoteName(column) + " = ?");
			}
			if (!sets.isEmpty()) {
				// The key is appended last to fill the WHERE placeholder after the SET values.
				Object[] params = values(table, row, columns, new Object[] {}, key);
				SqlMapVo main = sqlMap(table, "UPDATE " + MySqlTableOperator.quoteName(table.getName()) + " SET " + String.join(", ", sets) + " WHERE " + pkCond, params);
				main.setMain(true);
				sqlMaps.add(main);
			}
			// Old sub rows are deleted before new ones are inserted, so the fresh rows are not
			// caught by the delete.
			deleteSubRows(table, pkCond, key, sqlMaps);
			insertSubRows(table, row, key, sqlMaps);
		} else if ("del".equals(action)) {
			// Sub rows go first because their delete selects parent keys from the main table,
			// which finds nothing once the main row is gone.
			deleteSubRows(table, pkCond, key, sqlMaps);
			SqlMapVo main = sqlMap(table, "DELETE FROM " + MySqlTableOperator.quoteName(table.getName()) + " WHERE " + pkCond, new Object[] { key });
			main.setMain(true);
			sqlMaps.add(main);
		}
		for (SqlMapVo sqlMap : sqlMaps) {
			sqlMap.setMainKey(key);
		}
		return sqlMaps;
	}

	/**
	 * 新增行及其各层子表的行，fkValue 为子表行的外键值
	 */
	private void insert(BoTablePo table, List<Map<String, Object>> rows, String fkValue, List<SqlMapVo> sqlMaps) {
		String pk = table.getPkColumn();
		// An fk equal to the pk marks a one-to-one sub table: the pk column alone holds the parent
		// value, so no separate fk column is written.
		String fk = StringUtils.equalsIgnoreCase(pk, table.getFkColumn()) ? null : table.getFkColumn();
		List<String> columns = valueColumns(table);
		List<String> names = new ArrayList<>();
		names.add(MySqlTableOperator.quoteName(pk));
		if (fkValue != null && fk != null) {
			names.add(MySqlTableOperator.quoteName(fk));
		}
		for (String column : columns) {
			names.add(MySqlTableOperator.quoteName(column));
		}
		// One statement per table per call, with each row adding a parameter array to form a
		// batch; for item rows with pk itemId, fk orderId and column product, a row binds {newId,
		// parentKey, pen}.
		SqlMapVo sqlMap = sqlMap(table, "INSERT INTO " + MySqlTableOperator.quoteName(table.getName()) + " (" + String.join(", ", names) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(names.size(), "?")) + ")", null);
		sqlMaps.add(sqlMap);
		for (Map<String, Object> row : rows) {
			String key = fkValue != null && fk == null ? fkValue : toString(row.get(dataKey(table, pk)));
			if (StringUtils.isEmpty(key)) {
				// The generated id is then passed down as the parent key for this row's sub rows.
				key = UniqueIdUtil.getId();
			}
			Object[] head = fkValue != null && fk != null ? new Object[] { key, fkValue } : new Object[] { key };
			sqlMap.getParams().add(values(table, row, columns, head));
			insertSubRows(table, row, key, sqlMaps);
		}
	}

	private void insertSubRows(BoTablePo table, Map<String, Object> row, String key, List<SqlMapVo> sqlMaps) {
		for (BoTablePo subTable : table.getSubTableList()) {
			List<Map<String, Object>> subRows = rows(row.get(subTable.getDefCode()));
			if (StringUtils.isNotEmpty(subTable.getFkColumn()) && !subRows.isEmpty()) {
				insert(subTable, subRows, fromValue(table, subTable, row, key), sqlMaps);
			}
		}
	}

	/**
	 * 删除各层子表中属于条件 cond 所选父行的行，深层先删
	 */
	private void deleteSubRows(BoTablePo table, String cond, String key, List<SqlMapVo> sqlMaps) {
		for (BoTablePo subTable : table.getSubTableList()) {
			if (StringUtils.isEmpty(subTable.getFkColumn())) {
				continue;
			}
			String from = StringUtils.defaultIfEmpty(subTable.getFromColumn(), table.getPkColumn());
			// Nesting keeps a single placeholder: with order, item and note tables, note's
			// condition is fk IN (SELECT itemId FROM item WHERE orderId IN (SELECT orderId FROM
			// order WHERE orderId = ?)).
			String subCond = MySqlTableOperator.quoteName(subTable.getFkColumn()) + " IN (SELECT " + MySqlTableOperator.quoteName(from) + " FROM " + MySqlTableOperator.quoteName(table.getName()) + " WHERE " + cond + ")";
			deleteSubRows(subTable, subCond, key, sqlMaps);
			sqlMaps.add(sqlMap(subTable, "DELETE FROM " + MySqlTableOperator.quoteName(subTable.getName()) + " WHERE " + subCond, new Object[] { key }));
		}
	}

	/**
	 * 子表外键所指的父行的值：主键或 fromColumn 列
	 */
	private String fromValue(BoTablePo table, BoTablePo subTable, Map<String, Object> row, String key) {
		String from = subTable.getFromColumn();
		if (StringUtils.isEmpty(from) || from.equalsIgnoreCase(table.getPkColumn())) {
			return key;
		}
		return toString(row.get(dataKey(table, from)));
	}

	/**
	 * 主键与外键以外的列
	 */
	private List<String> valueColumns(BoTablePo table) {
		List<String> columns = new ArrayList<>();
		for (Column column : table.getColumnList()) {
			if (!column.getName().equalsIgnoreCase(table.getPkColumn()) && !column.getName().equalsIgnoreCase(table.getFkColumn())) {
				columns.add(column.getName());
			}
		}
		return columns;
	}

	private Object[] values(BoTablePo table, Map<String, Object> row, List<String> columns, Object[] head, Object... tail) {
		List<Object> values = new ArrayList<>(List.of(head));
		for (String name : columns) {
			Column column = table.getColumn(name);
			Object value = row.get(dataKey(table, name));
			if (value instanceof JSONNull) {
				value = null;
			} else if (value instanceof JSON) {
				value = value.toString();
			}
			boolean text = "varchar".equals(column.getColumnType()) || "clob".equals(column.getColumnType());
			// An empty string binds as null except for varchar and clob columns, so "" sent for a
			// number column becomes null.
			values.add(!text && "".equals(value) ? null : value);
		}
		values.addAll(List.of(tail));
		return values.toArray();
	}

	/**
	 * 列在数据中的键：列的属性编码，没有时为列名
	 */
	private String dataKey(BoTablePo table, String columnName) {
		Column column = table.getColumn(columnName);
		return column != null && StringUtils.isNotEmpty(column.getAttrCode()) ? column.getAttrCode() : columnName;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> rows(Object value) {
		List<Map<String, Object>> rows = new ArrayList<>();
		if (value instanceof JSONArray) {
			for (Object item : (JSONArray) value) {
				rows.add((Map<String, Object>) item);
			}
		} else if (value instanceof JSONObject && !((JSONObject) value).isNullObject()) {
			rows.add((JSONObject) value);
		}
		return rows;
	}

	private SqlMapVo sqlMap(BoTablePo table, String sql, Object[] params) {
		SqlMapVo sqlMap = new SqlMapVo();
		sqlMap.setSql(sql);
		sqlMap.setDsAlias(table.getDsAlias());
		if (params != null) {
			sqlMap.getParams().add(params);
		}
		return sqlMap;
	}

	private static String toString(Object value) {
		return value == null || value instanceof JSONNull ? null : value.toString();
	}
}
