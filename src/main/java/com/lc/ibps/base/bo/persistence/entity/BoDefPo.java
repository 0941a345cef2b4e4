/*
 * Models one business object definition together with its attributes, child definitions and
 * parent-child relations. pk and fk hold attribute codes, not ids, and getPkAttr, getFkAttr and
 * getCommonAttrList resolve them with a linear scan of attrList. The three lists start empty, but
 * setters may replace them, even with null. The attribute lookups tolerate a null attrList;
 * addSubDef does not. XStream writes the fields by name, and XmlBoDefIepStrategy drops subDefList,
 * boDefRelList and fkRelAttribute by those exact names, so renaming them changes both formats.
 */
package com.lc.ibps.base.bo.persistence.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 业务对象定义
 */
public class BoDefPo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String desc;
	private String boType;
	private String typeId;
	private String state;
	private String isMain;
	private String isCreateTable;
	private Integer version;
	private String path;
	private String saveType;
	private String status;
	private String createBy;
	private Date createTime;
	/**
	 * Attribute code of the primary key. getPkAttr returns null when this is null or when no
	 * attribute has this code.
	 */
	private String pk;
	private String fk;
	private String fromAttr;
	private String relation;
	private String tblName;
	private String dsAlias;
	private List<BoAttributePo> attrList = new ArrayList<>();
	private List<BoDefPo> subDefList = new ArrayList<>();
	private List<BoDefRelPo> boDefRelList = new ArrayList<>();
	private BoAttributePo fkRelAttribute;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getBoType() {
		return boType;
	}

	public void setBoType(String boType) {
		this.boType = boType;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsMain() {
		return isMain;
	}

	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}

	public String getIsCreateTable() {
		return isCreateTable;
	}

	public void setIsCreateTable(String isCreateTable) {
		this.isCreateTable = isCreateTable;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSaveType() {
		return saveType;
	}

	public void setSaveType(String saveType) {
		this.saveType = saveType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getFk() {
		return fk;
	}

	public void setFk(String fk) {
		this.fk = fk;
	}

	public String getFromAttr() {
		return fromAttr;
	}

	public void setFromAttr(String fromAttr) {
		this.fromAttr = fromAttr;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getTblName() {
		return tblName;
	}

	public void setTblName(String tblName) {
		this.tblName = tblName;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public void setDsAlias(String dsAlias) {
		this.dsAlias = dsAlias;
	}

	public List<BoAttributePo> getAttrList() {
		return attrList;
	}

	public void setAttrList(List<BoAttributePo> attrList) {
		this.attrList = attrList;
	}

	public List<BoDefPo> getSubDefList() {
		return subDefList;
	}

	public void setSubDefList(List<BoDefPo> subDefList) {
		this.subDefList = subDefList;
	}

	public List<BoDefRelPo> getBoDefRelList() {
		return boDefRelList;
	}

	public void setBoDefRelList(List<BoDefRelPo> boDefRelList) {
		this.boDefRelList = boDefRelList;
	}

	public BoAttributePo getFkRelAttribute() {
		return fkRelAttribute;
	}

	public void setFkRelAttribute(BoAttributePo fkRelAttribute) {
		this.fkRelAttribute = fkRelAttribute;
	}

	/**
	 * 按编码取属性
	 */
	public BoAttributePo getAttr(String code) {
		// A null code or attrList gives null instead of an exception. When codes repeat, the first
		// attribute in list order wins. Matching is case-sensitive, so "Name" does not find
		// "name".
		if (code == null || attrList == null) {
			return null;
		}
		for (BoAttributePo attr : attrList) {
			if (code.equals(attr.getCode())) {
				return attr;
			}
		}
		return null;
	}

	public BoAttributePo getPkAttr() {
		// Delegates to getAttr, so the same rules on null and first match apply.
		return getAttr(pk);
	}

	public BoAttributePo getFkAttr() {
		return getAttr(fk);
	}

	/**
	 * 主键与外键以外的属性
	 */
	public List<BoAttributePo> getCommonAttrList() {
		// A new list is returned, so callers may change it without touching attrList, though the
		// attribute objects themselves are shared.
		List<BoAttributePo> list = new ArrayList<>();
		if (attrList == null) {
			return list;
		}
		for (BoAttributePo attr : attrList) {
			// An attribute is dropped when its code equals pk or fk. A null pk or fk excludes
			// nothing, because equals(null) is false. Example: codes id, parentId and name, with
			// pk "id" and fk "parentId", give [name]. Every attribute needs a non-null code here.
			if (!attr.getCode().equals(pk) && !attr.getCode().equals(fk)) {
				list.add(attr);
			}
		}
		return list;
	}

	public void addSubDef(BoDefPo po) {
		// Requires subDefList to be non-null; after setSubDefList(null) this throws
		// NullPointerException.
		subDefList.add(po);
	}
}
