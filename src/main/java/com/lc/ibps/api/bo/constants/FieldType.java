/*
 * Four form field types; key() gives each one's string, e.g. TABLE gives table.
 */
package com.lc.ibps.api.bo.constants;

/**
 * 表单字段类型，key 即表单中的 field_type
 */
public enum FieldType {
	AUTO_NUMBER("autoNumber"), DATE_PICKER("datePicker"), TABLE("table"), HIDDEN("hidden");

	private final String key;

	FieldType(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}
}
