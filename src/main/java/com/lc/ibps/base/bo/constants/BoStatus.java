/*
 * Holds the single status value actived, read through value().
 */
package com.lc.ibps.base.bo.constants;

public enum BoStatus {
	ACTIVED("actived");

	private final String value;

	BoStatus(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
