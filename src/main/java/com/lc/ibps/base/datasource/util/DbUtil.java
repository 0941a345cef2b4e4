/*
 * Finds the database kind behind a data source from its JDBC metadata, folding MariaDB into mysql;
 * getCurDBtype applies this to the default data source.
 */
package com.lc.ibps.base.datasource.util;

import com.lc.ibps.base.datasource.dynamic.DataSourceUtil;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.datasource.DataSourceUtils;

public class DbUtil {

	/**
	 * 数据库类型：MariaDB 与 MySQL 都是 mysql，其余取产品名的小写
	 */
	public static String getDbTypeByDataSource(DataSource ds) {
		// Spring's DataSourceUtils returns the connection bound to the current transaction when
		// there is one, and the release in finally leaves such a connection open.
		Connection conn = DataSourceUtils.getConnection(ds);
		try {
			String product = conn.getMetaData().getDatabaseProductName().toLowerCase();
			// Example: "MariaDB" and "MySQL" give "mysql", "PostgreSQL" gives "postgresql".
			return product.contains("mariadb") || product.contains("mysql") ? "mysql" : product;
		} catch (SQLException e) {
			throw new CannotGetJdbcConnectionException("读取数据库类型失败", e);
		} finally {
			DataSourceUtils.releaseConnection(conn, ds);
		}
	}

	public static String getCurDBtype() {
		return getDbTypeByDataSource(DataSourceUtil.getDataSourceByAlias(DataSourceUtil.getDefaultDsAlias()));
	}
}
