/*
 * Holds one link between a parent and a child business object table, with no id of its own.
 * BoTableRelDaoImpl finds and deletes these rows by parent id, or by a path that must end in "."
 * plus subId, as "a.b.c" does for subId "c".
 */
package com.lc.ibps.base.bo.persistence.entity;

import java.io.Serializable;

/**
 * 业务对象表的父子关系
 */
public class BoTableRelPo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String parentId;
	private String subId;
	private String fkColumn;
	private String fromColumn;
	private String relation;
	private String path;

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

	public String getFkColumn() {
		return fkColumn;
	}

	public void setFkColumn(String fkColumn) {
		this.fkColumn = fkColumn;
	}

	public String getFromColumn() {
		return fromColumn;
	}

	public void setFromColumn(String fromColumn) {
		this.fromColumn = fromColumn;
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
}
