/*
 * Holds one link between a business object attribute, given by definition id and attribute code,
 * and the field name and table id it is stored in. Getters and setters do no checks, so any field
 * may be null.
 */
package com.lc.ibps.base.bo.persistence.entity;

import java.io.Serializable;

/**
 * 业务对象属性与表字段的对应
 */
public class BoAttrColumnPo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String defId;
	private String attrCode;
	private String fieldName;
	private String tableId;

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getAttrCode() {
		return attrCode;
	}

	public void setAttrCode(String attrCode) {
		this.attrCode = attrCode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
}
