/*
 * Holds one stored business object instance: its id, definition id, the data as JSON text and its
 * creation time. BoInstanceDaoImpl.update writes only defId and data, and BoInstanceRepositoryImpl
 * copies data and createTime into DataObjectModel.
 */
package com.lc.ibps.base.bo.persistence.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 业务对象的 JSON 实例数据
 */
public class BoInstancePo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String defId;
	private String data;
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefId() {
		return defId;
	}

	public void setDefId(String defId) {
		this.defId = defId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
