/*
 * Mutable, serialisable description of one table column, filled by MySqlTableMeta from the
 * database and read by MySqlTableOperator to build DDL.
 */
package com.lc.ibps.base.framework.table.model;

import java.io.Serializable;

/**
 * 物理表的列
 */
public class Column implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String attrCode;
	private String comment;
	/**
	 * Internal type: varchar, int, number, date or clob; any other value is built as varchar in
	 * DDL.
	 */
	private String columnType;
	/**
	 * Length for varchar only; null or non-positive means 200 in DDL.
	 */
	private Integer charLen;
	/**
	 * Digits for int and total precision for number; null or non-positive means 18.
	 */
	private Integer intLen;
	/**
	 * Scale for number; null or non-positive means 0.
	 */
	private Integer decimalLen;
	/**
	 * Y or N as read; only N produces NOT NULL.
	 */
	private String isNull;
	private String isPk;
	private String isFk;
	/**
	 * Unquoted default text; null or empty means no DEFAULT clause.
	 */
	private String defaultValue;
	private boolean updateNull;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttrCode() {
		return attrCode;
	}

	public void setAttrCode(String attrCode) {
		this.attrCode = attrCode;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public Integer getCharLen() {
		return charLen;
	}

	public void setCharLen(Integer charLen) {
		this.charLen = charLen;
	}

	public Integer getIntLen() {
		return intLen;
	}

	public void setIntLen(Integer intLen) {
		this.intLen = intLen;
	}

	public Integer getDecimalLen() {
		return decimalLen;
	}

	public void setDecimalLen(Integer decimalLen) {
		this.decimalLen = decimalLen;
	}

	public String getIsNull() {
		return isNull;
	}

	public void setIsNull(String isNull) {
		this.isNull = isNull;
	}

	public String getIsPk() {
		return isPk;
	}

	public void setIsPk(String isPk) {
		this.isPk = isPk;
	}

	public String getIsFk() {
		return isFk;
	}

	public void setIsFk(String isFk) {
		this.isFk = isFk;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isUpdateNull() {
		return updateNull;
	}

	public void setUpdateNull(boolean updateNull) {
		this.updateNull = updateNull;
	}
}
