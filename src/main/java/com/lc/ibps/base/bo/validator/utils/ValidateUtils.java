/*
 * Checks one form field value against the validators for its control type and records the first
 * failure in Spring Errors under the field name. Returns true only when a validator fails; false
 * when the field is skipped, has no validators, or passes them all.
 */
package com.lc.ibps.base.bo.validator.utils;

import com.lc.ibps.api.bo.constants.FieldType;
import com.lc.ibps.base.bo.validator.constraints.IValidator;
import com.lc.ibps.base.bo.validator.fields.IFieldModel;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.validation.Errors;

/**
 * 
 * 业务实体验证工具类
 * 
 */
public class ValidateUtils {
    /**
     * 校验前初始化并进行校验
     * 
     * @param fieldOptions
     */
    public static boolean validate(Object value, JSONObject fieldOptions, Errors errors) {
        String fieldType = JsonUtil.getString(fieldOptions, "field_type");
        String options = JsonUtil.getString(fieldOptions, "field_options");
        // An empty field_options string falls back to an empty JSON object, so both rights flags
        // below read from an empty object.
        String fieldOptionStr = StringUtil.isNotEmpty(options) ? options : "{}";
        JSONObject fieldOptionsObj = JSONObject.fromObject(fieldOptionStr);
        // Rights flags come from the nested options, while name and visible come from the outer
        // field description.
        boolean hideRights = JsonUtil.getBoolean(fieldOptionsObj, "hide_rights");
        boolean readRights = JsonUtil.getBoolean(fieldOptionsObj, "read_rights");
        String name = JsonUtil.getString(fieldOptions, "name");
        boolean visible = JsonUtil.getBool(fieldOptions, "visible");
        // 隐藏控件/不可见控件/隐藏权限/只读权限 不校验
        if (fieldType.equals(FieldType.HIDDEN.key()) || !visible || hideRights || readRights) {
            return false;
        }
        IFieldModel model = FieldUtils.getFieldMode(fieldType);
        List<IValidator> validatorList = model.getValidators();
        if (BeanUtils.isEmpty(validatorList)) {
            return false;
        }
        for (IValidator v : validatorList) {
            v.setErrors(errors);
            // Each validator gets the shared Errors before initializing with this value and the
            // full field description.
            v.initialize(value, fieldOptions);
            if (!v.isValid()) {
                // The default message starts with {0}, filled by the first error argument when any
                // are given; returning here skips all later validators.
                errors.rejectValue(name, "errors." + v.getCode(), BeanUtils.isNotEmpty(v.getErrorArgs()) ? v.getErrorArgs().toArray() : null, "{0} " + v.getMessage());
                return true;
            }
        }
        return false;
    }

}
