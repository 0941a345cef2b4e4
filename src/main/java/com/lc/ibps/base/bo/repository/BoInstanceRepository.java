package com.lc.ibps.base.bo.repository;

import com.lc.ibps.base.bo.model.DataObjectModel;

/**
 * 业务对象数据仓库
 */
public interface BoInstanceRepository {

	/**
	 * 读出一条数据：saveMode 为 "instance" 时取 JSON 实例，否则取物理表的行及其子表的行
	 */
	DataObjectModel getDataObjectModel(String saveMode, String id, String code, Integer version);
}
