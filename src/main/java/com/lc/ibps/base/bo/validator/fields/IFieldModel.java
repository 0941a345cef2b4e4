package com.lc.ibps.base.bo.validator.fields;

import com.lc.ibps.base.bo.validator.constraints.IValidator;

import java.util.List;

/**
 * 获取字段对应的校验构件
 */
public interface IFieldModel {
	/**
	 * 获取对应的控件
	 * 
	 * @return String
	 */
	String getType();

	/**
	 * 设置扩展选项的参数
	 */
	void setOption(String option);

	/**
	 * 获取校验
	 * 
	 * @return List
	 */
	List<IValidator> getValidators();
}
