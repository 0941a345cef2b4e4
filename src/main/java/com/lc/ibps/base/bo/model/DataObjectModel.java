/*
 * Holds a form's JSON as a string and parses it afresh on each access, so get, getString and set
 * never share a parsed object. set parses the string, changes one key and writes the whole string
 * back. instData2Map wraps the parsed data under the definition code, the shape genSqlMap reads by
 * table definition code.
 */
package com.lc.ibps.base.bo.model;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单数据：data 是以属性编码为键的 JSON，子对象的行在子对象编码下；键 "业务对象编码.属性编码" 取值与赋值
 */
public class DataObjectModel {
	private String id;
	private String defId;
	private BoDefPo boDef;
	private String data;
	private String formOptions;
	private String tenantId;
	private String curUserId;
	private String optIp;
	private Integer version;
	private String dataStatus;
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

	public BoDefPo getBoDef() {
		return boDef;
	}

	public void setBoDef(BoDefPo boDef) {
		this.boDef = boDef;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getFormOptions() {
		return formOptions;
	}

	public void setFormOptions(String formOptions) {
		this.formOptions = formOptions;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getCurUserId() {
		return curUserId;
	}

	public void setCurUserId(String curUserId) {
		this.curUserId = curUserId;
	}

	public String getOptIp() {
		return optIp;
	}

	public void setOptIp(String optIp) {
		this.optIp = optIp;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getDataStatus() {
		return dataStatus;
	}

	public void setDataStatus(String dataStatus) {
		this.dataStatus = dataStatus;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	private JSONObject json() {
		// A null data reads as an empty object, so get returns null instead of failing.
		return JSONObject.fromObject(data == null ? "{}" : data);
	}

	private static String attr(String key) {
		// Keeps what follows the first dot and does not check what comes before it: order.customer
		// and x.customer both give customer, and a key with no dot is used whole because indexOf
		// returns -1.
		return key.substring(key.indexOf('.') + 1);
	}

	public Object get(String key) {
		Object value = json().opt(attr(key));
		// JSON null is reported as Java null, so callers see a single kind of absent value.
		return value instanceof JSONNull ? null : value;
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public void set(String key, Object value) {
		JSONObject json = json();
		json.element(attr(key), value);
		data = json.toString();
	}

	/**
	 * 以业务对象编码为键的数据
	 */
	public Map<String, Object> instData2Map() {
		Map<String, Object> map = new HashMap<>();
		// boDef must be set before this call.
		map.put(boDef.getCode(), json());
		return map;
	}
}
