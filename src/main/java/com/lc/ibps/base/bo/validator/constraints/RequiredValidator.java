/*
 * Keeps the value and settings from initialize in fields, so one instance checks one field at a
 * time and isValid must follow initialize.
 */
package com.lc.ibps.base.bo.validator.constraints;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;

import java.util.Collections;
import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.validation.Errors;

/**
 * 必填：字段的 field_options 中 required 为 true 时，值不能为空
 */
public class RequiredValidator implements IValidator {
	private Errors errors;
	private Object value;
	private boolean required;
	private String name;

	@Override
	public void setErrors(Errors errors) {
		this.errors = errors;
	}

	@Override
	public void initialize(Object value, JSONObject fieldJson) {
		// Strings are trimmed so that a value of only spaces is judged as the empty string.
		this.value = value instanceof String ? ((String) value).trim() : value;
		this.required = JsonUtil.getBoolean(JsonUtil.getJSONobject(fieldJson, "field_options"), "required");
		this.name = JsonUtil.getString(fieldJson, "name");
	}

	@Override
	public boolean isValid() {
		// A field that is not marked required always passes, whatever its value.
		return !required || BeanUtils.isNotEmpty(value);
	}

	@Override
	public String getCode() {
		return "required";
	}

	@Override
	public String getMessage() {
		return "必填";
	}

	@Override
	public List<Object> getErrorArgs() {
		// The field's name is the only message argument.
		return Collections.singletonList(name);
	}
}
