/*
 * Resolves a data source alias to a Spring DataSource bean: null or the default alias picks the
 * single bean by type, and any other alias is used as the bean name.
 */
package com.lc.ibps.base.datasource.dynamic;

import com.lc.ibps.base.core.util.AppUtil;

import javax.sql.DataSource;

/**
 * 数据源别名：默认别名即上下文中的 dataSource，其他别名是同名的 DataSource bean
 */
public class DataSourceUtil {
	public static final String DEFAULT_DATASOURCE = "dataSource_Default";

	public static String getDefaultDsAlias() {
		return DEFAULT_DATASOURCE;
	}

	public static DataSource getDataSourceByAlias(String alias) {
		// Compared ignoring case, so "DATASOURCE_DEFAULT" also picks the default.
		if (alias == null || DEFAULT_DATASOURCE.equalsIgnoreCase(alias)) {
			return AppUtil.getBean(DataSource.class);
		}
		return AppUtil.getBean(alias, DataSource.class);
	}
}
