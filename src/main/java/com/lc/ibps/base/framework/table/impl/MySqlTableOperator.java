/*
 * Builds and runs DDL for MariaDB/MySQL from Column definitions: names are backtick-quoted, text
 * is single-quoted with escaping, and internal types become bigint, decimal, datetime, longtext or
 * varchar, with default lengths when none is set.
 */
package com.lc.ibps.base.framework.table.impl;

import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.framework.table.ITableOperator;
import com.lc.ibps.base.framework.table.model.Column;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * MariaDB/MySQL 的建表与改表：内部类型 varchar、int、number、date、clob 换算为库的类型
 */
@Component
public class MySqlTableOperator implements ITableOperator {

	@Resource
	private JdbcTemplate jdbcTemplate;

	@Override
	public void createTable(BoTablePo table) throws SQLException {
		List<String> defs = new ArrayList<>();
		for (Column column : table.getColumnList()) {
			defs.add(columnDef(column));
		}
		// A table definition without a key column name is created with no primary key.
		if (StringUtils.isNotEmpty(table.getPkColumn())) {
			defs.add("PRIMARY KEY (" + quoteName(table.getPkColumn()) + ")");
		}
		// Example: table t with one column a and no comments gives, apart from line breaks, CREATE
		// TABLE `t` ( `a` varchar(200) COMMENT '' ) DEFAULT CHARSET=utf8mb4 COMMENT = ''.
		execute("CREATE TABLE " + quoteName(table.getName()) + " (\n  " + String.join(",\n  ", defs) + "\n) DEFAULT CHARSET=utf8mb4 COMMENT = "
				+ literal(table.getComment()));
	}

	@Override
	public void updateTableComment(String tableName, String comment) throws SQLException {
		execute("ALTER TABLE " + quoteName(tableName) + " COMMENT = " + literal(comment));
	}

	@Override
	public void addColumn(String tableName, Column column) throws SQLException {
		execute("ALTER TABLE " + quoteName(tableName) + " ADD COLUMN " + columnDef(column));
	}

	@Override
	public void updateColumn(String tableName, String columnName, Column column) throws SQLException {
		// CHANGE COLUMN can rename: columnName is the current name and column.getName() the new
		// one.
		execute("ALTER TABLE " + quoteName(tableName) + " CHANGE COLUMN " + quoteName(columnName) + " " + columnDef(column));
	}

	@Override
	public void dropTable(String tableName) throws SQLException {
		execute("DROP TABLE " + quoteName(tableName));
	}

	private void execute(String ddl) throws SQLException {
		try {
			jdbcTemplate.execute(ddl);
		} catch (DataAccessException e) {
			// JdbcTemplate wraps driver errors in DataAccessException; the underlying SQLException
			// is rethrown to match the interface, and other failures pass through unchecked.
			if (e.getCause() instanceof SQLException) {
				throw (SQLException) e.getCause();
			}
			throw e;
		}
	}

	private static String columnDef(Column column) {
		StringBuilder def = new StringBuilder(quoteName(column.getName())).append(' ').append(type(column));
		// Only N, in any case, adds NOT NULL; null or Y leaves the column nullable.
		if ("N".equalsIgnoreCase(column.getIsNull())) {
			def.append(" NOT NULL");
		}
		if (StringUtils.isNotEmpty(column.getDefaultValue())) {
			// The default is written as quoted text, so 0 becomes DEFAULT '0'.
			def.append(" DEFAULT ").append(literal(column.getDefaultValue()));
		}
		return def.append(" COMMENT ").append(literal(column.getComment())).toString();
	}

	private static String type(Column column) {
		// String.valueOf turns a null type into "null", which falls through to varchar.
		switch (String.valueOf(column.getColumnType())) {
		case "int":
			return "bigint(" + positive(column.getIntLen(), 18) + ")";
		case "number":
			// Example: intLen 10 and decimalLen 2 give decimal(10,2); both unset give
			// decimal(18,0).
			return "decimal(" + positive(column.getIntLen(), 18) + "," + positive(column.getDecimalLen(), 0) + ")";
		case "date":
			return "datetime";
		case "clob":
			return "longtext";
		default:
			return "varchar(" + positive(column.getCharLen(), 200) + ")";
		}
	}

	private static int positive(Integer value, int defaultValue) {
		// Null, zero or negative lengths take the default, so charLen 0 gives varchar(200).
		return value != null && value > 0 ? value : defaultValue;
	}

	/**
	 * 表名或列名加反引号
	 */
	public static String quoteName(String identifier) {
		// Doubles inner backticks: a`b becomes `a``b`.
		return "`" + identifier.replace("`", "``") + "`";
	}

	private static String literal(String text) {
		// Null becomes ''; backslashes and single quotes are doubled, so it's becomes 'it''s'.
		return "'" + StringUtils.defaultString(text).replace("\\", "\\\\").replace("'", "''") + "'";
	}
}
