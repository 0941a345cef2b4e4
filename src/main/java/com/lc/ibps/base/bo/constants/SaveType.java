/*
 * Save modes save and deploy, each read through value().
 */
package com.lc.ibps.base.bo.constants;

public enum SaveType {
	SAVE("save"), DEPLOY("deploy");

	private final String value;

	SaveType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
