/*
 * Describes one attribute of a business object definition: its code, name, storage field, data
 * type, length, precision, default, format, nullability flag and order number. BoDefPo keeps these
 * in attrList, and XmlBoDefStrategy writes them under the alias "attr" with field names as XStream
 * element names, so renaming a field changes the XML format and older files no longer read back.
 */
package com.lc.ibps.base.bo.persistence.entity;

import java.io.Serializable;

/**
 * 业务对象属性
 */
public class BoAttributePo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String defId;
	/**
	 * BoDefPo.getAttr matches on this key case-sensitively, and BoDefPo.pk and fk hold values of
	 * it. getCommonAttrList calls equals on it, so it must not be null there.
	 */
	private String code;
	private String name;
	private String desc;
	private String fieldName;
	private String dataType;
	/**
	 * attrLength, precision and sn are Integer, so null means not set rather than zero.
	 */
	private Integer attrLength;
	private Integer precision;
	private String defValue;
	private String format;
	private String isNull;
	private Integer sn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public Integer getAttrLength() {
		return attrLength;
	}

	public void setAttrLength(Integer attrLength) {
		this.attrLength = attrLength;
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public String getDefValue() {
		return defValue;
	}

	public void setDefValue(String defValue) {
		this.defValue = defValue;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getIsNull() {
		return isNull;
	}

	public void setIsNull(String isNull) {
		this.isNull = isNull;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}
}
