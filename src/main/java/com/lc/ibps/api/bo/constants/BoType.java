/*
 * Maps each business object type to the string stored for it.
 */
package com.lc.ibps.api.bo.constants;

public enum BoType {
	OBJECT("object"), OUT("out");

	private final String value;

	BoType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
