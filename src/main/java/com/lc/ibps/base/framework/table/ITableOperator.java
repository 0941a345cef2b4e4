/*
 * DDL on physical tables: create from a table definition, change the table comment, add or
 * redefine a column, drop the table, reporting database errors as SQLException.
 */
package com.lc.ibps.base.framework.table;

import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.framework.table.model.Column;

import java.sql.SQLException;

/**
 * 物理表的 DDL 操作
 */
public interface ITableOperator {

	void createTable(BoTablePo table) throws SQLException;

	void updateTableComment(String tableName, String comment) throws SQLException;

	void addColumn(String tableName, Column column) throws SQLException;

	void updateColumn(String tableName, String columnName, Column column) throws SQLException;

	void dropTable(String tableName) throws SQLException;
}
