/*
 * Stand-in (stubs/): the result type of the identifier server's API, which can't be had here.
 * Only what the business-object layer calls: isSuccess, getData, getCause.
 */
package com.lc.ibps.cloud.entity;

public class APIResult<T> {
	private final boolean success;
	private final T data;
	private final String cause;

	private APIResult(boolean success, T data, String cause) {
		this.success = success;
		this.data = data;
		this.cause = cause;
	}

	public static <T> APIResult<T> success(T data) {
		return new APIResult<>(true, data, null);
	}

	public static <T> APIResult<T> failure(String cause) {
		return new APIResult<>(false, null, cause);
	}

	public boolean isSuccess() {
		return success;
	}

	public T getData() {
		return data;
	}

	public String getCause() {
		return cause;
	}
}
