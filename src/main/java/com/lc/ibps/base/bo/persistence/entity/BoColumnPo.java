/*
 * Extends Column with the id, owning table id and name, description, format, position, definition
 * id and referenced foreign key column of a business object table column. BoTablePo keeps these in
 * boColumnList, and its getColumn matches the inherited name ignoring case.
 * BoInstanceRepositoryImpl reads row values by the inherited name and uses the attribute code as
 * the JSON key.
 */
package com.lc.ibps.base.bo.persistence.entity;

import com.lc.ibps.base.framework.table.model.Column;

/**
 * 业务对象表的列
 */
public class BoColumnPo extends Column {
	private String id;
	private String tableId;
	private String tableName;
	private String desc;
	private String format;
	private Integer index;
	private String defId;
	private String fkRefColumn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getFkRefColumn() {
		return fkRefColumn;
	}

	public void setFkRefColumn(String fkRefColumn) {
		this.fkRefColumn = fkRefColumn;
	}
}
