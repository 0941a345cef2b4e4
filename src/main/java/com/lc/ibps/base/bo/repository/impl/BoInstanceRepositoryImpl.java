/*
 * Loads one business object record for a definition code and an optional version. The definition
 * is always looked up first. Then either the JSON instance row is copied, or the matching table
 * row is read through the table's data source and toJson turns it, with its child rows, into one
 * JSON object.
 */
package com.lc.ibps.base.bo.repository.impl;

import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.bo.persistence.dao.BoInstanceQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoInstancePo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.bo.repository.BoInstanceRepository;
import com.lc.ibps.base.bo.repository.BoTableRepository;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.db.util.TableMetaUtil;
import com.lc.ibps.base.framework.table.impl.MySqlTableOperator;
import com.lc.ibps.base.framework.table.model.Column;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * 业务对象数据仓库：物理表的行及其各层子表的行读为以属性编码为键的 JSON，子表的行在子对象编码下
 */
@Repository
public class BoInstanceRepositoryImpl implements BoInstanceRepository {

	@Resource
	private BoInstanceQueryDao boInstanceQueryDao;
	@Resource
	private BoDefRepository boDefRepository;
	@Resource
	private BoTableRepository boTableRepository;

	@Override
	public DataObjectModel getDataObjectModel(String saveMode, String id, String code, Integer version) {
		// A null version means the main version. The same choice is made again for the table
		// lookup below, so the definition and the table stay on one version. If boDef is null,
		// defId is null too.
		BoDefPo boDef = version == null ? boDefRepository.getByCode(code) : boDefRepository.getByCode(code, version);
		DataObjectModel dataObject = new DataObjectModel();
		dataObject.setId(id);
		dataObject.setBoDef(boDef);
		dataObject.setDefId(boDef == null ? null : boDef.getId());
		dataObject.setVersion(version);
		// Compared ignoring case. Any other value, null included, reads from the physical table.
		if ("instance".equalsIgnoreCase(saveMode)) {
			BoInstancePo instance = boInstanceQueryDao.get(id);
			if (instance != null) {
				dataObject.setData(instance.getData());
				dataObject.setCreateTime(instance.getCreateTime());
			}
			return dataObject;
		}
		BoTablePo table = version == null ? boTableRepository.getByDefCode(code) : boTableRepository.getByDefCode(code, version);
		if (table == null) {
			return dataObject;
		}
		JdbcTemplate template = TableMetaUtil.getJdbcTemplateByDsAlias(table.getDsAlias());
		// Table and key names go through quoteName, and the id is bound as a parameter. Only the
		// first matching row is used.
		List<Map<String, Object>> rows = template.queryForList("SELECT * FROM " + MySqlTableOperator.quoteName(table.getName()) + " WHERE "
				+ MySqlTableOperator.quoteName(table.getPkColumn()) + " = ?", id);
		if (!rows.isEmpty()) {
			dataObject.setData(toJson(template, table, rows.get(0)).toString());
		}
		return dataObject;
	}

	private JSONObject toJson(JdbcTemplate template, BoTablePo table, Map<String, Object> row) {
		JSONObject json = new JSONObject();
		for (Column column : table.getColumnList()) {
			// Spring's queryForList returns case-insensitive maps, so the case of the column name
			// need not match the database's.
			Object value = row.get(column.getName());
			// java.sql.Timestamp is a Date and takes this branch. A LocalDateTime is converted to
			// a Timestamp first, so both give the same text.
			if (value instanceof Date) {
				value = DateFormatUtil.format((Date) value);
			} else if (value instanceof LocalDateTime) {
				value = DateFormatUtil.format(java.sql.Timestamp.valueOf((LocalDateTime) value));
			}
			// json-lib's element removes a key when given null, so JSONNull is used to keep the
			// key. The key is the attribute code, or the column name when the code is empty.
			json.element(StringUtils.defaultIfEmpty(column.getAttrCode(), column.getName()), value == null ? JSONNull.getInstance() : value);
		}
		for (BoTablePo subTable : table.getSubTableList()) {
			if (StringUtils.isEmpty(subTable.getFkColumn())) {
				continue;
			}
			// Example: parent pk id = 7 and child fkColumn order_id, with no fromColumn, runs
			// SELECT * FROM child WHERE order_id = 7. Each child row goes through this same
			// method, so grandchildren nest inside it, all read through the parent's JdbcTemplate.
			Object from = row.get(StringUtils.defaultIfEmpty(subTable.getFromColumn(), table.getPkColumn()));
			JSONArray subRows = new JSONArray();
			for (Map<String, Object> subRow : template.queryForList("SELECT * FROM " + MySqlTableOperator.quoteName(subTable.getName()) + " WHERE "
					+ MySqlTableOperator.quoteName(subTable.getFkColumn()) + " = ?", from)) {
				subRows.add(toJson(template, subTable, subRow));
			}
			// The value is an empty array when no child rows match.
			json.element(subTable.getDefCode(), subRows);
		}
		return json;
	}
}
