/*
 * Keeps business-object table metadata (table rows, column rows, attribute-to-column mappings and
 * parent/sub-table relation rows) in step with the physical database tables. save converts a
 * definition into a table tree, creates or updates the metadata depending on whether the table id
 * already exists, then creates the physical table or adds and alters its columns. sync updates the
 * root's metadata, also deleting columns missing from the definition, and sends each sub-table
 * through the same path as save. Metadata columns are matched by case-insensitive name; physical
 * columns are matched by attribute code, then by upper-case name, and are only added or altered,
 * never dropped, with type changes rejected. Deletion removes metadata, and
 * deleteWithPhysicalTable drops the physical table first, refusing external and system tables.
 */
package com.lc.ibps.base.bo.domain;

import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.bo.persistence.dao.BoAttrColumnDao;
import com.lc.ibps.base.bo.persistence.dao.BoAttrColumnQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoColumnDao;
import com.lc.ibps.base.bo.persistence.dao.BoColumnQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoTableDao;
import com.lc.ibps.base.bo.persistence.dao.BoTableQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoTableRelDao;
import com.lc.ibps.base.bo.persistence.entity.BoAttrColumnPo;
import com.lc.ibps.base.bo.persistence.entity.BoColumnPo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.bo.persistence.entity.BoTableRelPo;
import com.lc.ibps.base.bo.repository.BoTableRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DataSourceUtil;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.table.ITableMeta;
import com.lc.ibps.base.framework.table.ITableOperator;
import com.lc.ibps.base.framework.table.model.Column;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * <pre>
 * 描述：BO Table领域实体定义
 * </pre>
 */
@Transactional
@Scope(value = "prototype")
public class BoTable extends AbstractDomain<String, BoTablePo> {

	/**
	 * Not injected: init fills it from the application context and hands it to setDao, so
	 * inherited operations such as super.delete use the same DAO.
	 */
	private BoTableDao boTableDao = null;

	/**
	 * Converts definitions into BoTablePo trees and decides create-versus-update by looking a
	 * table up by id.
	 */
	@Resource
	private BoTableRepository boTableRepository;

	@Resource
	private BoTableQueryDao boTableQueryDao;

	/**
	 * Issues the DDL: create, drop, comment and column changes.
	 */
	@Resource
	private ITableOperator tableOperator;

	/**
	 * Reads the live schema, meaning table existence and current columns, rather than the metadata
	 * rows.
	 */
	@Resource
	private ITableMeta tableMeta;

	@Resource
	private BoTableRelDao boTableRelDao;

	@Resource
	private BoColumnDao boColumnDao;

	@Resource
	private BoColumnQueryDao boColumnQueryDao;

	@Resource
	private BoAttrColumnDao boAttrColumnDao;

	@Resource
	private BoAttrColumnQueryDao boAttrColumnQueryDao;

	/**
	 * Every path that writes through boTableDao or super.delete depends on this having run, since
	 * the field stays null until then.
	 */
	protected void init() {
		this.boTableDao = AppUtil.getBean(BoTableDao.class);
		setDao(boTableDao);
	}

	
	/**
	 * Metadata is written before the physical table is created or altered, and any failure
	 * surfaces as BoBaseException.
	 */
	public void save(BoDefPo boDefPo) {
		BoTablePo boTable = boTableRepository.convertBoTable(boDefPo);
		handleTable(boTable);
	}
	
	
	/**
	 * Same conversion as save, but the root goes through syncBoTable, so its own physical table is
	 * not touched here; only its sub-tables reach handleTable.
	 */
	public void sync(BoDefPo boDefPo) {
		BoTablePo boTable = boTableRepository.convertBoTable(boDefPo);
		this.sync(boTable);
	}

	/**
	 * 同步
	 * 
	 * @param boTable
	 */
	private BoTablePo sync(BoTablePo boTable) {
		// Any exception, runtime ones from the DAOs included, is rethrown as BoBaseException
		// carrying the original message.
		try {
			syncBoTable(boTable);
			return boTable;
		} catch (Exception e) {
			throw new BoBaseException("业务对象物理表操作出错！！！" + e.getMessage(), e);
		}
	}

	/**
	 * 同步BoColumn 或 或BoTable的逻辑 <br>
	 * 比较新旧自定义表和自定义列，如果旧的没有则新建，新的没有则删除
	 * 
	 * @param boTable
	 */
	private void syncBoTable(BoTablePo boTable) {
		// Updates the root row directly, without the existence check that handleBoTable makes.
		boTableDao.update(boTable);

		// 取得已有的列
		List<BoColumnPo> oldColumnList = boColumnQueryDao.findByTableId(boTable.getId());

		List<BoColumnPo> newColumnList = boTable.getBoColumnList();

		// Adds are handled before updates and deletes. Example: new [A,B] and old [b,C] give add
		// [A], update [B carrying b's id] and delete [C].
		Map<String, List<BoColumnPo>> returnMap = caculateAttibutes(newColumnList, oldColumnList);
		this.handleAddAttibute(returnMap.get("add"), boTable);

		this.handleUpdateAttribute(returnMap.get("update"), boTable);
		this.handleDeleteAttribute(returnMap.get("delete"), boTable);

		// 递归处理从表列表
		List<BoTablePo> subTableList = boTable.getSubTableList();
		// With no sub-tables, the existing relation rows are left as they are because deleteByPath
		// below is skipped.
		if (BeanUtils.isEmpty(subTableList)) {
			return;
		}
		// 先删除主表和子表的关系，然后重建
		boTableRelDao.deleteByPath(boTable.getPath());
		for (BoTablePo subTable : subTableList) {
			// Unlike the root, each sub-table gets both the metadata create-or-update and the
			// physical handling, recursively down its own sub-tables.
			handleTable(subTable);
			// 存储BO从表关系
			BoTableRelPo tableRelPo = new BoTableRelPo();
			tableRelPo.setParentId(boTable.getId());
			tableRelPo.setSubId(subTable.getId());
			tableRelPo.setFkColumn(subTable.getFkColumn());
			tableRelPo.setFromColumn(subTable.getFromColumn());
			tableRelPo.setRelation(subTable.getRelation());
			tableRelPo.setPath(subTable.getPath());
			boTableRelDao.create(tableRelPo);
		}
	}

	/**
	 * 借助于表格元数据来对现有表进行处理<br>
	 * 主要用于表单和业务实体保存后，对相关元数据表操作的统一处理。
	 * 
	 * @param boTable
	 *            BO元数据
	 */
	private BoTablePo handleTable(BoTablePo boTable) {
		try {
			// 根据表是否存在，来区分保存表格或更新表格
			handleBoTable(boTable);
			// 根据表是否存在，来区分创建或修改
			handlePhysicalTable(boTable, null);
			return boTable;
		} catch (Exception e) {
			throw new BoBaseException("业务对象物理表操作出错！！！" + e.getMessage(), e);
		}
	}

	/**
	 * 处理表格
	 * 
	 * @param boTable
	 */
	private void handleBoTable(BoTablePo boTable) {
		// No row for the id means a full create. Otherwise updateBoTable diffs the columns but
		// never deletes the ones that were removed.
		BoTablePo po = boTableRepository.get(boTable.getId());
		if (BeanUtils.isEmpty(po)) {
			createBoTable(boTable);
		} else {
			updateBoTable(boTable);
		}
	}

	/**
	 * 根据BoTable和BoColumn创建元数据
	 * 
	 * @param boTable
	 */
	private void createBoTable(BoTablePo boTable) {
		// Only the create path sets the create time.
		boTable.setCreateTime(new Date());
		boTableDao.create(boTable);

		// 更新列数据
		List<BoColumnPo> boColumnList = boTable.getBoColumnList();
		// The column list must not be null. Each column goes through createBoColumn, which
		// replaces whatever id the PO carries.
		for (BoColumnPo boColumnPo : boColumnList) {
			this.createBoColumn(boColumnPo, boTable);
		}

		// 递归处理从表列表
		List<BoTablePo> subTableList = boTable.getSubTableList();
		if (BeanUtils.isEmpty(subTableList)) {
			return;
		}

		// Sub-tables get metadata only here; their physical tables are reached later through
		// handlePhysicalTable's own recursion. Relation rows are added without first clearing the
		// old ones, unlike the update path.
		for (BoTablePo subTable : subTableList) {
			handleBoTable(subTable);

			// 存储BO从表关系
			BoTableRelPo tableRelPo = new BoTableRelPo();
			tableRelPo.setParentId(boTable.getId());
			tableRelPo.setSubId(subTable.getId());
			tableRelPo.setFkColumn(subTable.getFkColumn());
			tableRelPo.setFromColumn(subTable.getFromColumn());
			tableRelPo.setRelation(subTable.getRelation());
			tableRelPo.setPath(subTable.getPath());

			boTableRelDao.create(tableRelPo);
		}
	}

	/**
	 * 创建 BoColumn 的逻辑
	 * 
	 * @param column
	 * @param boTable
	 */
	private void createBoColumn(BoColumnPo column, BoTablePo boTable) {
		// The id is regenerated on every call, so the column is inserted as a new row tied to this
		// table id.
		String columnId = UniqueIdUtil.getId();
		column.setId(columnId);
		column.setTableId(boTable.getId());
		boColumnDao.create(column);

		// The attribute mapping, found by definition id and column name, must already exist. It is
		// re-pointed at this table, and a missing mapping aborts with BaseException, which
		// handleTable wraps.
		BoAttrColumnPo boAttrColumnPo = boAttrColumnQueryDao.getByDefIdFieldName(column.getDefId(), column.getName());

		if (BeanUtils.isEmpty(boAttrColumnPo)) {
			throw new BaseException("业务对象属性映射数据不存在，请检查配置或数据！");
		} else {
			boAttrColumnPo.setTableId(boTable.getId());
			boAttrColumnDao.update(boAttrColumnPo);
		}
	}

	/**
	 * 更新Bo Table 的逻辑
	 * 
	 * @param boTable
	 */
	private void updateBoTable(BoTablePo boTable) {
		// Like syncBoTable but without the delete list, so columns absent from the new definition
		// keep their metadata rows.
		boTableDao.update(boTable);

		// 取得已有的列
		List<BoColumnPo> oldColumnList = boColumnQueryDao.findByTableId(boTable.getId());

		List<BoColumnPo> newColumnList = boTable.getBoColumnList();

		Map<String, List<BoColumnPo>> returnMap = caculateAttibutes(newColumnList, oldColumnList);
		this.handleAddAttibute(returnMap.get("add"), boTable);

		this.handleUpdateAttribute(returnMap.get("update"), boTable);

		// 递归处理从表列表
		List<BoTablePo> subTableList = boTable.getSubTableList();
		if (BeanUtils.isEmpty(subTableList)) {
			return;
		}
		// 先删除主表和子表的关系，然后重建
		boTableRelDao.deleteByPath(boTable.getPath());
		for (BoTablePo subTable : subTableList) {
			handleTable(subTable);
			// 存储BO从表关系
			BoTableRelPo tableRelPo = new BoTableRelPo();
			tableRelPo.setParentId(boTable.getId());
			tableRelPo.setSubId(subTable.getId());
			tableRelPo.setFkColumn(subTable.getFkColumn());
			tableRelPo.setFromColumn(subTable.getFromColumn());
			tableRelPo.setRelation(subTable.getRelation());
			tableRelPo.setPath(subTable.getPath());
			boTableRelDao.create(tableRelPo);
		}
	}

	/**
	 * 比较新旧自定义列表，获取更新的自定义列，包含新增、更新、删除三类<br>
	 * 
	 * @param newColumnList
	 * @param oldColumnList
	 * @return
	 */
	private Map<String, List<BoColumnPo>> caculateAttibutes(List<BoColumnPo> newColumnList, List<BoColumnPo> oldColumnList) {
		List<BoColumnPo> addColumnList = new ArrayList<>();
		List<BoColumnPo> updColumnList = new ArrayList<>();
		List<BoColumnPo> delColumnList = new ArrayList<>();

		Map<String, List<BoColumnPo>> resultMap = new HashMap<String, List<BoColumnPo>>();

		boolean mark = false;

		// First pass: each new column is compared case-insensitively with the old columns still
		// left. A match copies the old id and tableId onto the new PO, queues it for update and
		// removes that old entry so it cannot match twice. Both input lists are modified in place.
		for (BoColumnPo newColumn : newColumnList) {
			mark = true;
			for (int i = 0; i < oldColumnList.size(); i++) {
				BoColumnPo oldColumn = oldColumnList.get(i);
				if (newColumn.getName().equalsIgnoreCase(oldColumn.getName())) {
					newColumn.setId(oldColumn.getId());
					newColumn.setTableId(oldColumn.getTableId());
					updColumnList.add(newColumn);
					oldColumnList.remove(i);
					mark = false;
					break;
				}
			}
			// 新增列
			if (mark) {
				addColumnList.add(newColumn);
			}
		}
		resultMap.put("add", addColumnList);
		resultMap.put("update", updColumnList);

		// 比较后，删除剩余的column
		for (BoColumnPo oldColumn : oldColumnList) {
			mark = true;
			for (int i = 0; i < newColumnList.size(); i++) {
				BoColumnPo columnPo = newColumnList.get(i);
				if (columnPo.getName().equalsIgnoreCase(oldColumn.getName())) {
					newColumnList.remove(i);
					mark = false;
					break;
				}
			}
			if (mark) {
				delColumnList.add(oldColumn);
			}
		}
		// 删除剩余的column
		resultMap.put("delete", delColumnList);
		return resultMap;
	}

	/**
	 * 处理add类
	 * 
	 * @param list
	 * @param boTable
	 */
	private void handleAddAttibute(List<BoColumnPo> list, BoTablePo boTable) {
		for (BoColumnPo column : list) {
			createBoColumn(column, boTable);
		}
	}

	/**
	 * 处理update类
	 * 
	 * @param list
	 * @param boTable
	 */
	private void handleUpdateAttribute(List<BoColumnPo> list, BoTablePo boTable) {
		// Updated rows carry the ids copied in caculateAttibutes. Each one's attribute mapping is
		// expected to exist, because its tableId is set directly.
		for (BoColumnPo column : list) {
			boColumnDao.update(column);

			BoAttrColumnPo boAttrColumnPo = boAttrColumnQueryDao.getByDefIdFieldName(column.getDefId(), column.getName());
			boAttrColumnPo.setTableId(boTable.getId());
			boAttrColumnDao.update(boAttrColumnPo);
		}
	}

	/**
	 * 处理delete类
	 * 
	 * @param list
	 * @param boTable
	 */
	private void handleDeleteAttribute(List<BoColumnPo> list, BoTablePo boTable) {
		// Only the metadata column row is removed; the physical column and the attribute mapping
		// stay.
		for (BoColumnPo column : list) {
			boColumnDao.delete(column.getId());
		}
	}

	/**
	 * 处理物理表：<br>
	 * 1. 如果数据源是外部的，则不需要处理物理表<br>
	 * 2. 如果物理表已存在，则更新表注释和列<br>
	 * 3. 如果没有创建物理表，则直接创建之<br>
	 * 4. 递归处理从表
	 * 
	 * @param boTable
	 * @param oldBoTable
	 * @throws SQLException
	 */
	private BoTablePo handlePhysicalTable(BoTablePo boTable, BoTablePo oldBoTable) throws SQLException {
		// External tables skip all physical work, their sub-tables included, because the method
		// returns before the recursion.
		if ("Y".equals(boTable.getIsExternal())) {// Y是外部，N是内部
			return null;
		}
		String tableName = boTable.getName();
		// Existence is checked in the live database. A blank comment leaves the current table
		// comment unchanged.
		if (tableMeta.isTableExist(tableName)) {
			String comment = boTable.getComment();
			if (StringUtil.isNotEmpty(comment)) {
				tableOperator.updateTableComment(tableName, comment);
			}
			this.handlePhysicalColumn(boTable, oldBoTable);
		} else {
			// A newly created table needs no column diff, because createTable receives the whole
			// PO.
			tableOperator.createTable(boTable);
		}

		List<BoTablePo> subTableList = boTable.getSubTableList();
		// Each sub-table recurses with its counterpart found by name in oldBoTable. Coming from
		// handleTable, oldBoTable is null, so old columns are read from the live schema.
		for (BoTablePo subTable : subTableList) {
			BoTablePo oldSubTable = null;
			if (BeanUtils.isNotEmpty(oldBoTable)) {
				oldSubTable = oldBoTable.getSubTableByName(subTable.getName());
			}
			handlePhysicalTable(subTable, oldSubTable);
		}

		return boTable;
	}

	/**
	 * 获取已有的列与boTable的列进行比较，新增或更新物理表的列
	 * 
	 * @param boTable
	 * @param oldBoTable
	 * @throws SQLException
	 */
	private void handlePhysicalColumn(BoTablePo boTable, BoTablePo oldBoTable) throws SQLException {
		String tableName = boTable.getName();
		// Uses the table's own alias, or the default alias if it is blank. The resulting database
		// type only affects how old column types are normalized in compare.
		DataSource ds = DataSourceUtil.getDataSourceByAlias(StringUtils.isNotEmpty(boTable.getDsAlias()) ? boTable.getDsAlias() : DataSourceUtil.getDefaultDsAlias());
		String dbtype = DbUtil.getDbTypeByDataSource(ds);
		List<Column> newColumnList = boTable.getColumnList();// 新列表
		List<Column> oldColumnList = null;
		// Without an old definition, the diff runs against the real columns read by table name.
		if (oldBoTable == null) {
			oldColumnList = tableMeta.getColumnsByTableName(tableName);// 查询后获得的列表；
		} else {
			oldColumnList = oldBoTable.getColumnList();
		}
		Map<String, List<Column>> returnMap = caculatePhysicalColumns(newColumnList, oldColumnList, dbtype);
		// Columns absent from the new definition are never dropped. Additions are applied first,
		// then alterations.
		this.handleAddPhysicalColumn(returnMap.get("add"), tableName);
		this.handleUpdatePhysicalColumn(returnMap.get("update"), tableName);
	}

	/**
	 * 处理updateColumn
	 * 
	 * @param list
	 * @param tableName
	 * @throws SQLException
	 */
	private void handleUpdatePhysicalColumn(List<Column> list, String tableName) throws SQLException {
		if (BeanUtils.isEmpty(list)) {
			return;
		}
		for (Column column : list) {
			// 主键不能进行更新
			if (column.getIsPk().equals("N")) {
				tableOperator.updateColumn(tableName, column.getName(), column);
			}
		}
	}

	/**
	 * 处理addColumn
	 * 
	 * @param list
	 * @param tableName
	 * @throws SQLException
	 */
	private void handleAddPhysicalColumn(List<Column> list, String tableName) throws SQLException {
		if (BeanUtils.isEmpty(list)) {
			return;
		}
		for (Column column : list) {
			// Columns are added one at a time. A failure keeps the columns already added and
			// propagates as SQLException, which handleTable wraps.
			tableOperator.addColumn(tableName, column);
		}
	}

	/**
	 * 计算比较新增数据和原始数据逻辑
	 * 
	 * @param newColumnList
	 * @param oldColumnList
	 * @param dbtype
	 * @return
	 */
	private Map<String, List<Column>> caculatePhysicalColumns(List<Column> newColumnList, List<Column> oldColumnList, String dbtype) {
		List<Column> addColumnList = new ArrayList<>();
		List<Column> updColumnList = new ArrayList<>();

		Map<String, List<Column>> resultMap = new HashMap<String, List<Column>>();

		boolean markAdd = false;

		// When the table reports no columns, every new column is added.
		if (BeanUtils.isEmpty(oldColumnList)) {
			// 不存在则新建
			addColumnList.addAll(newColumnList);
		} else {
			Map<String, Column> columnMap = new HashMap<>();

			// Each old column is indexed by upper-case name and, if present, by its attribute code
			// as-is, so a renamed column still pairs up. Example: old F_AGE with code age and new
			// F_YEARS with code age match through "age".
			for (Column column : oldColumnList) {
				// 对于同一个字段属性保存两份，一份按照原始name得到，一份按照attrCode得到，加快查询。
				columnMap.put(column.getName().toUpperCase(), column);
				if (StringUtil.isNotBlank(column.getAttrCode())) {
					columnMap.put(column.getAttrCode(), column);
				}
			}
			for (Column newColumn : newColumnList) {
				markAdd = true;
				// formap clears markAdd only when it finds a counterpart; unmatched new columns
				// are added.
				markAdd = formap(columnMap, dbtype, updColumnList, newColumn, markAdd);

				// 检测newColumn是否存在，如果不存在则说明是新增的
				if (markAdd) {
					addColumnList.add(newColumn);
					LoggerFactory.getLogger(this.getClass()).debug("add column {} default value is {}.", newColumn.getName(), newColumn.getDefaultValue());
				}
			}
		}
		resultMap.put("add", addColumnList);
		resultMap.put("update", updColumnList);

		return resultMap;
	}

	/**
	 * 通过columnMap来进行比较
	 * 
	 * @param columnMap
	 * @param dbtype
	 * @param updColumnList
	 * @param newColumn
	 * @param markAdd
	 * @return
	 */
	private boolean formap(Map<String, Column> columnMap, String dbtype, List<Column> updColumnList, Column newColumn, boolean markAdd) {
		// The attribute-code lookup wins. Only when it finds nothing, a null code included, does
		// the upper-case name decide.
		Column oldColumn = BeanUtils.isEmpty(columnMap.get(newColumn.getAttrCode())) ? columnMap.get(newColumn.getName().toUpperCase()) : columnMap.get(newColumn.getAttrCode());

		if ( BeanUtils.isNotEmpty(oldColumn) ) {
			markAdd = false;
			compare(dbtype, updColumnList, newColumn, oldColumn);
		}
		return markAdd;
	}

	/**
	 * 比较来自不同库的表字段信息： <br>
	 * 如果来自不同库，则要进行oldColumn的内部类型转换以及对比
	 * 
	 * @param dbtype
	 * @param updColumnList
	 * @param newColumn
	 * @param oldColumn
	 */
	private void compare(String dbtype, List<Column> updColumnList, Column newColumn, Column oldColumn) {
		// markUpdate gathers four independent checks below; the column is queued once if any of
		// them fires.
		boolean markUpdate = false;
		// 获取如下oldColumn内部类型，不管是timestamp 还是datetime 类型都会被转换为 date；如果是postgres，那么numeric会转为number，blob会转为clob；
		String oldColType = oldColumn.getColumnType();

		// These comparisons are case-sensitive against lower-case literals. Only on postgres are
		// numeric and blob mapped to number and clob.
		if (oldColType.equals("timestamp") || oldColType.equals("datetime")) {
			oldColType = "date";
		}
		// A blank dbtype falls back to the current database type.
		dbtype = StringUtil.isNotEmpty(dbtype) ? dbtype : DbUtil.getCurDBtype();

		if (dbtype.equals("postgres")) {
			if (oldColType.equals("numeric"))
				oldColType = "number";

			if (oldColType.equals("blob"))
				oldColType = "clob";
		}

		// 字段类型不变时才比较其他属性，否则不支持修改
		if (newColumn.getColumnType().equalsIgnoreCase(oldColType)) {
			// 判断是否重命名列
			if (isUpdateColumnName(newColumn, oldColumn)) {
				markUpdate = true;
				LoggerFactory.getLogger(this.getClass()).debug("column {} rename.", newColumn.getName());
				LoggerFactory.getLogger(this.getClass()).debug("old column {} .", oldColumn.getName());
				LoggerFactory.getLogger(this.getClass()).debug("new column {} .", newColumn.getName());
			}

			if (isUpdateNullOrNotNullForOracle(newColumn, oldColumn)) {
				// Records on the column that nullability is part of this change.
				newColumn.setUpdateNull(true);// 标记需要修改null或not null
				markUpdate = true;
				LoggerFactory.getLogger(this.getClass()).debug("column {} update to null or not null.", newColumn.getName());
				LoggerFactory.getLogger(this.getClass()).debug("old column {} isNull={}.", oldColumn.getName(), oldColumn.getIsNull());
				LoggerFactory.getLogger(this.getClass()).debug("new column {} isNull={}.", newColumn.getName(), newColumn.getIsNull());
			}

			if (isUpdateDecimal(newColumn, oldColumn)) {
				markUpdate = true;
				LoggerFactory.getLogger(this.getClass()).debug("column {} ==> update charlen or intlen or decimaillen.", newColumn.getName());
				LoggerFactory.getLogger(this.getClass()).debug("old column {} ==> charlen {}, intlen {}, decimaillen {}.", oldColumn.getName(), oldColumn.getCharLen(), oldColumn.getIntLen(),
						oldColumn.getDecimalLen());
				LoggerFactory.getLogger(this.getClass()).debug("new column {} ==> charlen {}, intlen {}, decimaillen {}.", newColumn.getName(), newColumn.getCharLen(), newColumn.getIntLen(),
						newColumn.getDecimalLen());
			}

			if (isUpdateDefaultValue(newColumn, oldColumn)) {
				markUpdate = true;
				LoggerFactory.getLogger(this.getClass()).debug("column {} update default value.", newColumn.getName());
				LoggerFactory.getLogger(this.getClass()).debug("old column {} default value is {}.", oldColumn.getName(), oldColumn.getDefaultValue());
				LoggerFactory.getLogger(this.getClass()).debug("new column {} default value is {}.", newColumn.getName(), newColumn.getDefaultValue());
			}

			if (markUpdate) {
				updColumnList.add(newColumn);
			}
		} else {

			// Any type difference left after normalization aborts the whole save, naming the
			// attribute code, the column name and both types.
			throw new BoBaseException("暂不支持修改字段类型！" + newColumn.getAttrCode() + ":" + newColumn.getName() + ":" + oldColType + "-->" + newColumn.getColumnType());

		}
	}

	/**
	 * 判断如果字段有修改
	 * 
	 * @param newColumn
	 * @param oldColumn
	 * @return true 表示对Column进行字段修改
	 */
	private boolean isUpdateColumnName(Column newColumn, Column oldColumn) {
		// 非主键、非外键且名称不同时，改变列名称。
		return "N".equals(newColumn.getIsPk()) && "N".equals(newColumn.getIsFk()) && !newColumn.getName().equalsIgnoreCase(oldColumn.getName());
	}

	/**
	 * 判断如果ifNull模式有修改<br>
	 * 主键或外键不修改；新的ifNull属性未指定或与旧的不符合时，进行修改
	 * 
	 * @param newColumn
	 * @param oldColumn
	 * @return
	 */
	private boolean isUpdateNullOrNotNullForOracle(Column newColumn, Column oldColumn) {
		String oldColumnNull = oldColumn.getIsNull();
		String newColumnNull = newColumn.getIsNull();
		String isFk = newColumn.getIsFk();
		String isPk = newColumn.getIsPk();
		// Key columns never change nullability. Otherwise the result is false only when the new
		// isNull is set, equals the old value ignoring case, and both flags are exactly "N".
		// Example: new isNull "" against old "N" counts as a change.
		if ("Y".equalsIgnoreCase(isPk)||"Y".equalsIgnoreCase(isFk)) {
			return false;// 表明是主键或外键，不支持修改null或notnull
		}
		// 新旧ifNull属性相同且明确为非主外键时，不修改
		if (StringUtils.isNotBlank(newColumnNull) && newColumnNull.equalsIgnoreCase(oldColumnNull) && "N".equalsIgnoreCase(isPk) && "N".equalsIgnoreCase(isFk)) {
			return false;
		}
		return true;
	}

	/**
	 * 判断如果精度有修改,同时前端精度选项有效
	 * 
	 * @param newColumn
	 * @param oldColumn
	 * @return
	 */
	private boolean isUpdateDecimal(Column newColumn, Column oldColumn) {
		Integer newColumnCharLen = newColumn.getCharLen();
		Integer oldColumnCharLen = oldColumn.getCharLen();

		Integer newColumnLen = newColumn.getIntLen();
		Integer oldColumnLen = oldColumn.getIntLen();

		Integer newColumnDecimal = newColumn.getDecimalLen();
		Integer oldColumnDecimal = oldColumn.getDecimalLen();

		// Returns false only when all three new lengths are present and equal the old ones.
		// Example: charLen 50 with intLen null returns true even if nothing changed in the
		// database.
		if (BeanUtils.isNotEmpty(newColumnCharLen) && BeanUtils.isNotEmpty(newColumnLen) && BeanUtils.isNotEmpty(newColumnDecimal) && newColumnCharLen.equals(oldColumnCharLen) && newColumnCharLen.intValue() == oldColumnCharLen.intValue()
				&& newColumnLen.equals(oldColumnLen) && newColumnLen.intValue() == oldColumnLen.intValue() && newColumnDecimal.equals(oldColumnDecimal) && newColumnDecimal.intValue() == oldColumnDecimal.intValue()) {
			return false;
		}

		return true;
	}

	/**
	 * 判断默认值是否有改动,先要判断是否都为空，如果其中之一为空，则统一为空，否则当做字符串比较。注意,这里没有考虑日期默认值的转换。
	 * 
	 * @param newColumn
	 * @param oldColumn
	 * @return
	 */
	private boolean isUpdateDefaultValue(Column newColumn, Column oldColumn) {

		String newColumnValue = newColumn.getDefaultValue();
		String oldColumnValue = oldColumn.getDefaultValue();
		// 如果其中之一为空，则统一为空
		if (StringUtils.isBlank(oldColumnValue) || StringUtils.isBlank(newColumnValue)) {
			oldColumnValue = null;
			newColumnValue = null;
		}

		// After that step both values are null or both are non-null, so reference equality only
		// catches the both-null case or the same string object; equals decides the rest.
		if (newColumnValue == oldColumnValue) {
			return false;
		} else if (newColumnValue != null && oldColumnValue == null) {
			return true;
		} else if (newColumnValue == null && oldColumnValue != null) {
			return true;
		} else if (newColumnValue != null && oldColumnValue != null) {
			if (newColumnValue.equals(oldColumnValue)) {
				return false;
			} else {
				return true;
			}
		}

		return true;
	}

	/**
	 * 名称描述：从数据库中注册业务对象Po及相关表表结构
	 * 
	 * @param boTable
	 *            void
	 */
	public void saveFromDB(BoTablePo boTable) {

		// 根据表是否存在，来区分保存表格或更新表格
		handleTableFromDB(boTable);

	}

	/**
	 * 保存业务对象表元数据，不处理物理表
	 * 
	 * @param boTable
	 * @return BoTablePo
	 */
	private BoTablePo handleTableFromDB(BoTablePo boTable) {

		// Writes metadata only, through handleBoTable; physical tables are left as they are.
		try {
			// 根据表是否存在，来区分保存表格或更新表格
			handleBoTable(boTable);

			return boTable;
		} catch (Exception e) {
			throw new BoBaseException("业务对象物理表操作出错！！！" + e.getMessage(), e);
		}
	}

	@Override
	public void deleteByIds(String... ids) {
		// Each id goes through delete, which returns quietly for an unknown id.
		for (String id : ids) {
			delete(id);
		}
	}

	@Override
	public void delete(String id) {
		// Column rows and relations where this table is the parent go before the table row.
		// Relations naming it as a sub-table, the attribute mappings and the physical table are
		// left.
		BoTablePo po = boTableQueryDao.get(id);
		if (BeanUtils.isEmpty(po)) {
			return;
		}

		boColumnDao.deleteByTableId(po.getId());
		boTableRelDao.deleteByParentId(po.getId());

		super.delete(po.getId());
	}

	/**
	 * 删除物理表。
	 * 
	 * @param id
	 */
	public void deletePhysicalTable(String id) {
		// Uses the same metadata lookup as delete, so this must run while the row still exists.
		BoTablePo po = boTableQueryDao.get(id);
		if (BeanUtils.isEmpty(po)) {
			return;
		}

		String dsAlias = po.getDsAlias();
		// External tables are refused, naming their data-source alias.
		if ("Y".equalsIgnoreCase(po.getIsExternal())) {
			throw new BoBaseException("外部数据源【" + dsAlias + "】不支持删除物理表！");
		}

		String tableName = po.getName();
		if (isSysTable(tableName)) {
			throw new BoBaseException("系统表【" + tableName + "】不支持删除！");
		}

		try {
			tableOperator.dropTable(tableName);
		} catch (SQLException e) {
			throw new BoBaseException("删除物理表【" + tableName + "】失败", e);
		}
	}

	/**
	 * 是否是系统表
	 * 
	 * @param tableName
	 * @return
	 */
	private boolean isSysTable(String tableName) {
		// Prefix match after upper-casing. "qrtz_triggers" and "im_msg" count as system tables, as
		// does any name starting with those letters, such as "IMAGE".
		tableName = tableName.toUpperCase();
		if (tableName.startsWith("IBPS") || tableName.startsWith("IM") || tableName.startsWith("ACT") || tableName.startsWith("QRTZ")) {
			return true;
		}
		return false;
	}

	/**
	 * 删除物理表和删除BO关联。
	 * 
	 * @param id
	 */
	public void deleteWithPhysicalTable(String id) {
		// The drop must come first, because delete removes the row that deletePhysicalTable looks
		// up, after which the drop would silently do nothing. If the drop throws, the metadata
		// stays.
		deletePhysicalTable(id);
		delete(id);
	}
}
