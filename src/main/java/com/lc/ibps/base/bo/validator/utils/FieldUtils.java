/*
 * Maps a field type to its validation model; each call builds a new DefaultFieldModel, so every
 * type gets just the required check.
 */
package com.lc.ibps.base.bo.validator.utils;

import com.lc.ibps.base.bo.validator.fields.DefaultFieldModel;
import com.lc.ibps.base.bo.validator.fields.IFieldModel;

/**
 * 按字段类型取校验构件
 */
public class FieldUtils {

	public static IFieldModel getFieldMode(String fieldType) {
		return new DefaultFieldModel(fieldType);
	}
}
