/*
 * Picks the JdbcTemplate for a data source alias.
 */
package com.lc.ibps.base.db.util;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.datasource.dynamic.DataSourceUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;

public class TableMetaUtil {

	/**
	 * 默认数据源（别名为空或默认别名）用上下文中的 JdbcTemplate
	 */
	public static JdbcTemplate getJdbcTemplateByDsAlias(String dsAlias) {
		// An empty or default alias, ignoring case, reuses the context's JdbcTemplate bean; any
		// other alias gets a new JdbcTemplate on its DataSource on each call.
		if (StringUtils.isEmpty(dsAlias) || DataSourceUtil.getDefaultDsAlias().equalsIgnoreCase(dsAlias)) {
			return AppUtil.getBean(JdbcTemplate.class);
		}
		return new JdbcTemplate(DataSourceUtil.getDataSourceByAlias(dsAlias));
	}
}
