/*
 * Contract for checking one field: errors are set, initialize stores the value and the field JSON,
 * and isValid reads them, so initialize must come before isValid.
 */
package com.lc.ibps.base.bo.validator.constraints;

import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.validation.Errors;

/**
 * 字段校验
 */
public interface IValidator {

	void setErrors(Errors errors);

	/**
	 * 校验前传入字段值与字段的 JSON 定义
	 */
	void initialize(Object value, JSONObject fieldJson);

	boolean isValid();

	/**
	 * 错误码，Errors 中为 "errors." + code
	 */
	String getCode();

	String getMessage();

	List<Object> getErrorArgs();
}
