/*
 * Reads whether a table exists and its columns, with column types given as internal names.
 */
package com.lc.ibps.base.framework.table;

import com.lc.ibps.base.framework.table.model.Column;

import java.util.List;

/**
 * 读取物理表的元数据
 */
public interface ITableMeta {

	boolean isTableExist(String tableName);

	/**
	 * 列的类型为内部类型：varchar、int、number、date、clob
	 */
	List<Column> getColumnsByTableName(String tableName);
}
