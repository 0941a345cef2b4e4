/*
 * Describes one business object table: its name, key columns, link to a definition by code and
 * version, data source alias, and the columns and child tables beneath it. Child tables nest
 * through subTableList. BoInstanceRepositoryImpl walks that tree and uses pkColumn, fkColumn,
 * fromColumn, dsAlias and defCode to read a row and its child rows. add, boColumnList,
 * subTableList and fkRelColumn are not among the properties that BoTableDaoImpl passes to JdbcDao.
 */
package com.lc.ibps.base.bo.persistence.entity;

import com.lc.ibps.base.framework.table.model.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 业务对象表
 */
public class BoTablePo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String comment;
	private String desc;
	/**
	 * BoTableDaoImpl matches this against the ibps_bo_def code. When this table is a child,
	 * BoInstanceRepositoryImpl uses it as the JSON key for its rows.
	 */
	private String defCode;
	private Integer defVersion;
	private String pkColumn;
	/**
	 * Column of this table that points to its parent. BoInstanceRepositoryImpl skips a child table
	 * whose fkColumn is empty.
	 */
	private String fkColumn;
	/**
	 * Parent column whose value the child's fkColumn must equal. When it is empty, the parent's
	 * pkColumn is used instead.
	 */
	private String fromColumn;
	private String relation;
	private String isExternal;
	private String dsAlias;
	private String tableType;
	private String path;
	private Date createTime;
	private boolean add;
	private List<BoColumnPo> boColumnList = new ArrayList<>();
	private List<BoTablePo> subTableList = new ArrayList<>();
	private Column fkRelColumn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDefCode() {
		return defCode;
	}

	public void setDefCode(String defCode) {
		this.defCode = defCode;
	}

	public Integer getDefVersion() {
		return defVersion;
	}

	public void setDefVersion(Integer defVersion) {
		this.defVersion = defVersion;
	}

	public String getPkColumn() {
		return pkColumn;
	}

	public void setPkColumn(String pkColumn) {
		this.pkColumn = pkColumn;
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

	public String getIsExternal() {
		return isExternal;
	}

	public void setIsExternal(String isExternal) {
		this.isExternal = isExternal;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public void setDsAlias(String dsAlias) {
		this.dsAlias = dsAlias;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

	public List<BoColumnPo> getBoColumnList() {
		return boColumnList;
	}

	public void setBoColumnList(List<BoColumnPo> boColumnList) {
		this.boColumnList = boColumnList;
	}

	public List<BoTablePo> getSubTableList() {
		return subTableList;
	}

	public void setSubTableList(List<BoTablePo> subTableList) {
		this.subTableList = subTableList;
	}

	public Column getFkRelColumn() {
		return fkRelColumn;
	}

	public void setFkRelColumn(Column fkRelColumn) {
		this.fkRelColumn = fkRelColumn;
	}

	/**
	 * 与 boColumnList 是同一个列表
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Column> getColumnList() {
		// getColumn casts each element to BoColumnPo, so adding any other kind of Column through
		// this view makes it throw ClassCastException.
		return (List) boColumnList;
	}

	/**
	 * 按列名取列，不区分大小写
	 */
	public BoColumnPo getColumn(String name) {
		// Each column needs a non-null name. A null argument matches nothing and returns null. The
		// first match wins, so "USER_NAME" finds a column named "user_name".
		for (BoColumnPo column : boColumnList) {
			if (column.getName().equalsIgnoreCase(name)) {
				return column;
			}
		}
		return null;
	}

	public BoTablePo getSubTableByName(String name) {
		// Same rules as getColumn, applied only to the direct child tables, not to deeper levels.
		for (BoTablePo table : subTableList) {
			if (table.getName().equalsIgnoreCase(name)) {
				return table;
			}
		}
		return null;
	}

	public void addSubTable(BoTablePo table) {
		subTableList.add(table);
	}
}
