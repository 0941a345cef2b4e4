package com.lc.ibps.base.db.util;

import com.lc.ibps.base.datasource.dynamic.DataSourceUtil;

import org.springframework.jdbc.core.JdbcTemplate;

public class TableMetaUtil {

	public static JdbcTemplate getJdbcTemplateByDsAlias(String dsAlias) {
		return new JdbcTemplate(DataSourceUtil.getDataSourceByAlias(dsAlias));
	}
}
