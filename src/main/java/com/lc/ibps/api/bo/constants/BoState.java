/*
 * Maps each business object state to the string stored for it.
 */
package com.lc.ibps.api.bo.constants;

public enum BoState {
	NEW("new"), EXIST("exist");

	private final String value;

	BoState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
