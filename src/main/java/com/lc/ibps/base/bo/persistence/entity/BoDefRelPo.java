/*
 * Links a parent definition to a child definition by id. It also holds the foreign key attribute,
 * the source attribute, the relation and a path of definition ids separated by dots, which
 * XmlBoDefIepStrategy splits on '.' and rewrites as codes on export.
 */
package com.lc.ibps.base.bo.persistence.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * 业务对象父子关系，id 相同即相等
 */
public class BoDefRelPo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String parentId;
	private String subId;
	private String fk;
	private String fromAttr;
	private String relation;
	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public boolean equals(Object obj) {
		// With a null id this returns false, so BoDefImpExpVo.addBoDefRelList never treats such a
		// relation as a duplicate. hashCode gives 0 for a null id.
		return obj instanceof BoDefRelPo && id != null && id.equals(((BoDefRelPo) obj).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
