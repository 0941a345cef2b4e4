/*
 * Copies a form's id, definition id, JSON data and creation time into a new BoInstancePo; the
 * other form fields are left out.
 */
package com.lc.ibps.base.bo.persistence.builder;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.bo.persistence.entity.BoInstancePo;

/**
 * 由表单数据生成 JSON 实例
 */
public class BoInstanceBuilder {

	public static BoInstancePo build(DataObjectModel dataObject) {
		BoInstancePo po = new BoInstancePo();
		po.setId(dataObject.getId());
		po.setDefId(dataObject.getDefId());
		po.setData(dataObject.getData());
		po.setCreateTime(dataObject.getCreateTime());
		return po;
	}
}
