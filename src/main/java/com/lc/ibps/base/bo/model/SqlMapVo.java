/*
 * Each entry in params is one batch row whose values line up, in order, with the placeholders in
 * sql.
 */
package com.lc.ibps.base.bo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条要批量执行的 SQL 及其各行参数
 */
public class SqlMapVo {
	private String sql;
	/**
	 * Starts empty and non-null so callers can add rows directly; PhysicalTableDataHandler adds
	 * one array per inserted row.
	 */
	private List<Object[]> params = new ArrayList<>();
	private String dsAlias;
	/**
	 * main marks the statement on the top table; mainKey holds that row's key.
	 */
	private boolean main;
	private String mainKey;

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public List<Object[]> getParams() {
		return params;
	}

	public void setParams(List<Object[]> params) {
		this.params = params;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public void setDsAlias(String dsAlias) {
		this.dsAlias = dsAlias;
	}

	public boolean isMain() {
		return main;
	}

	public void setMain(boolean main) {
		this.main = main;
	}

	public String getMainKey() {
		return mainKey;
	}

	public void setMainKey(String mainKey) {
		this.mainKey = mainKey;
	}
}
