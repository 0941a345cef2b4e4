/*
 * Validation model for a form field that, whatever type string it is built with, yields one
 * required-value check; the type is only stored and handed back by getType.
 */
package com.lc.ibps.base.bo.validator.fields;

import com.lc.ibps.base.bo.validator.constraints.IValidator;
import com.lc.ibps.base.bo.validator.constraints.RequiredValidator;

import java.util.Collections;
import java.util.List;

/**
 * 表单字段的校验构件：必填校验
 */
public class DefaultFieldModel implements IFieldModel {
	private final String type;
	private String option;

	public DefaultFieldModel(String type) {
		this.type = type;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setOption(String option) {
		this.option = option;
	}

	@Override
	public List<IValidator> getValidators() {
		// A fresh, immutable list on each call.
		return Collections.singletonList(new RequiredValidator());
	}
}
