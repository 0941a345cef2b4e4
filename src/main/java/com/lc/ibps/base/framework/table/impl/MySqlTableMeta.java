/*
 * Reads table existence and column metadata for the current schema from information_schema,
 * turning each row into a Column with an internal type, Y or N flags, an unquoted default and
 * lengths parsed from the column type text.
 */
package com.lc.ibps.base.framework.table.impl;

import com.lc.ibps.base.framework.table.ITableMeta;
import com.lc.ibps.base.framework.table.model.Column;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * MariaDB/MySQL 当前库的表元数据，列类型换算为内部类型
 */
@Component
public class MySqlTableMeta implements ITableMeta {
	/**
	 * Matches the first parenthesised number pair: "decimal(10,2)" gives 10 and 2, "varchar(255)"
	 * gives 255 and no second group.
	 */
	private static final Pattern LENGTH = Pattern.compile("\\((\\d+)(?:,(\\d+))?\\)");

	@Resource
	private JdbcTemplate jdbcTemplate;

	@Override
	public boolean isTableExist(String tableName) {
		// DATABASE() limits the lookup to the connection's current schema.
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ?",
				Integer.class, tableName) > 0;
	}

	@Override
	public List<Column> getColumnsByTableName(String tableName) {
		return jdbcTemplate.query("SELECT COLUMN_NAME, DATA_TYPE, COLUMN_TYPE, IS_NULLABLE, COLUMN_KEY, COLUMN_DEFAULT, COLUMN_COMMENT"
				+ " FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION", (rs, i) -> {
					Column column = new Column();
					column.setName(rs.getString("COLUMN_NAME"));
					column.setComment(rs.getString("COLUMN_COMMENT"));
					column.setIsNull("YES".equals(rs.getString("IS_NULLABLE")) ? "Y" : "N");
					column.setIsPk("PRI".equals(rs.getString("COLUMN_KEY")) ? "Y" : "N");
					// Foreign keys are not read; every column is marked N.
					column.setIsFk("N");
					column.setDefaultValue(defaultValue(rs.getString("COLUMN_DEFAULT")));
					String type = columnType(rs.getString("DATA_TYPE"));
					column.setColumnType(type);
					Matcher m = LENGTH.matcher(rs.getString("COLUMN_TYPE"));
					boolean found = m.find();
					// Example: "datetime" has no parentheses, so len is 0; "int(11)" gives 11.
					int len = found ? Integer.parseInt(m.group(1)) : 0;
					// The length goes to one field by type: "varchar(255)" sets charLen 255,
					// "decimal(10,2)" sets intLen 10 and decimalLen 2, and a date such as
					// "datetime(3)" keeps all lengths at 0.
					column.setCharLen("varchar".equals(type) ? len : 0);
					column.setIntLen("int".equals(type) || "number".equals(type) ? len : 0);
					column.setDecimalLen("number".equals(type) && found && m.group(2) != null ? Integer.parseInt(m.group(2)) : 0);
					return column;
				}, tableName);
	}

	private static String columnType(String dataType) {
		// Types not listed, such as char, enum or json, become varchar.
		switch (dataType.toLowerCase()) {
		case "tinyint": case "smallint": case "mediumint": case "int": case "bigint":
			return "int";
		case "decimal": case "numeric": case "float": case "double":
			return "number";
		case "date": case "datetime": case "timestamp": case "time":
			return "date";
		case "text": case "mediumtext": case "longtext": case "blob": case "mediumblob": case "longblob":
			return "clob";
		default:
			return "varchar";
		}
	}

	/**
	 * 默认值：NULL 为 null，字符串去掉引号
	 */
	private static String defaultValue(String value) {
		if (value == null || "NULL".equalsIgnoreCase(value)) {
			return null;
		}
		// Example: "'it''s'" becomes "it's"; an unquoted default such as "0" or CURRENT_TIMESTAMP
		// is returned as is.
		if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
			return value.substring(1, value.length() - 1).replace("''", "'").replace("\\\\", "\\");
		}
		return value;
	}
}
