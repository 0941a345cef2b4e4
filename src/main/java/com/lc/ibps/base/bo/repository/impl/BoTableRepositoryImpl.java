/*
 * Builds business-table metadata trees (BoTablePo with columns and nested sub tables) for
 * object-model definitions, either by loading stored rows or by converting a BoDefPo. Loading
 * starts from a main table row and recurses through cascadeLoad: it reads the table's columns,
 * fills in attribute codes, marks the foreign-key column and attaches sub tables found through
 * relation rows. Those relation rows are keyed by a dot-joined path of table ids. convertBoTable
 * works the other way, turning a definition into a table tree. It reuses the stored id and name
 * when a table exists for the definition, and otherwise creates them. Column and table names
 * follow the "business.table.upperorlower" property, which is read afresh on every call.
 */
package com.lc.ibps.base.bo.repository.impl;

import com.lc.ibps.api.bo.constants.BoType;
import com.lc.ibps.base.bo.domain.BoTable;
import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.bo.persistence.dao.BoAttrColumnQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoColumnQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoDefQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoTableQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoTableRelQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoAttrColumnPo;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoColumnPo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.bo.persistence.entity.BoTableRelPo;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.bo.repository.BoTableRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.framework.table.ITableMeta;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * 对象模型表仓库实现类
 * 
 */
@Repository
public class BoTableRepositoryImpl extends AbstractRepository<String, BoTablePo, BoTable> implements BoTableRepository {
	
	@Resource
	private BoDefRepository boDefRepository;
	
	@Resource
	private BoDefQueryDao boDefQueryDao;
	
	@Resource
	private BoTableQueryDao boTableQueryDao;
	
	@Resource
	private BoTableRelQueryDao boTableRelQueryDao;
	
	@Resource
	private BoColumnQueryDao boColumnQueryDao;
	
	@Resource
	private BoAttrColumnQueryDao boAttrColumnQueryDao;
	
	/**
	 * Used only when naming a new table, to reject a name that already exists in the database.
	 */
	@Resource
	private ITableMeta tableMeta; 

	@Override
	public BoTable newInstance() {
		BoTablePo po = new BoTablePo();
		BoTable boTable = AppUtil.getBean(BoTable.class);
		boTable.setData(po);
		return boTable;
	}
	
	@Override
	public BoTable newInstance(BoTablePo po) {
		BoTable boTable = AppUtil.getBean(BoTable.class);
		boTable.setData(po);
		return boTable;
	}

	@Override
	protected IQueryDao<String, BoTablePo> getQueryDao() {
		return boTableQueryDao;
	}

	@Override
	public BoTablePo getById(String id) {
		BoTablePo boTable = boTableQueryDao.get(id);
		if(BeanUtils.isEmpty(boTable)){
			return null;
		}
		return cascadeLoad(boTable.getId(), boTable);
	}

	@Override
	public BoTablePo getByDefCode(String defCode) {
		BoTablePo boTable = boTableQueryDao.getByDefCode(defCode);
		if(BeanUtils.isEmpty(boTable)){
			return null;
		}
		return cascadeLoad(boTable.getId(), boTable);
	}
	
	@Override
	public BoTablePo getByDefCodeWithOutColumn(String defCode) {
		return boTableQueryDao.getByDefCode(defCode);
	}
	
	@Override
	public BoTablePo getByDefCode(String defCode, Integer defVersion) {
		BoTablePo boTable = boTableQueryDao.getByDefCode(defCode);
		if(BeanUtils.isEmpty(boTable)){
			return null;
		}
		return cascadeLoad(null, defCode, defVersion, boTable.getId(), boTable);
	}
	
	private BoTablePo cascadeLoad(BoDefPo bodef, String defCode, Integer defVersion, String path, BoTablePo boTable) {
		// Recursive load guided by a definition: when bodef is null it is fetched by code and
		// version, so callers may pass null only at the root. path grows by one sub id per level:
		// root "A" with sub "B" becomes "A.B" for B's own relations.
		if(BeanUtils.isEmpty(boTable)){
			return boTable;
		}
		
		String tableId = boTable.getId();
		List<BoColumnPo> boColumnList = boColumnQueryDao.findByTableId(tableId);

		if (BeanUtils.isEmpty(bodef)) {
			bodef = boDefRepository.getByCode(defCode, defVersion);
		}
		getAttrCode(bodef.getId(), boColumnList);
		// For a sub table, the caller has already copied fkColumn from the relation row, so the
		// column marked here is the one that links it to its parent.
		loadFkColumn(boTable, boColumnList);
		boTable.setBoColumnList(boColumnList);
		// 明细表
		List<BoTableRelPo> relList = boTableRelQueryDao.findByPP(boTable.getId(), path);
		for(BoTableRelPo relPo : relList){
			BoTablePo subBoTablePo = boTableQueryDao.get(relPo.getSubId());
			// A sub table is attached only when its def code matches a sub definition of the
			// current definition; unmatched sub tables are dropped silently.
			BoDefPo subBoDefPo = getSubBoDef(bodef.getSubDefList(), subBoTablePo);
			if (BeanUtils.isNotEmpty(subBoDefPo)) {
				subBoTablePo.setFkColumn(relPo.getFkColumn());// 从表的外键字段
				subBoTablePo.setFromColumn(relPo.getFromColumn());// 从表的外键字段对应主表的字段
				subBoTablePo.setFkRelColumn(boTable.getColumn(relPo.getFromColumn()));// 从表的外键字段对应主表的字段 放入到从表中
				subBoTablePo.setRelation(relPo.getRelation());// 对应数据实体关系 1-1，1-n等
				
				cascadeLoad(subBoDefPo, subBoDefPo.getCode(), subBoDefPo.getVersion(), path + "." + relPo.getSubId(), subBoTablePo);
				boTable.addSubTable(subBoTablePo);
			}
		}
	
		return boTable;
	}
	
	private BoDefPo getSubBoDef(List<BoDefPo> subBoDefList, BoTablePo subBoTablePo) {
		// Returns the first sub definition whose code equals the table's def code, or null when
		// the table is empty, the list is empty or nothing matches.
		BoDefPo subBoDef = null;
		if (BeanUtils.isEmpty(subBoTablePo)) {
			return subBoDef;
		}
		if (BeanUtils.isEmpty(subBoDefList)) {
			return subBoDef;
		}
		for (BoDefPo subBoDefPo : subBoDefList) {
			if (subBoDefPo.getCode().equals(subBoTablePo.getDefCode())) {
				subBoDef = subBoDefPo;
				break;
			}
		}
		return subBoDef;
	}
	
	private BoTablePo cascadeLoad(String path, BoTablePo boTable) {
		// Same recursion as the definition-guided variant, but attribute codes are resolved by
		// table id and column name. Every sub table whose row exists is attached, with no
		// filtering against sub definitions.
		if(BeanUtils.isEmpty(boTable)){
			return boTable;
		}
		
		String tableId = boTable.getId();
		List<BoColumnPo> boColumnList = boColumnQueryDao.findByTableId(tableId);
		getAttrCode(boColumnList);
		loadFkColumn(boTable, boColumnList);
		boTable.setBoColumnList(boColumnList);
		// 明细表
		List<BoTableRelPo> relList = boTableRelQueryDao.findByPP(boTable.getId(), path);
		for(BoTableRelPo relPo : relList){
			BoTablePo subBoTablePo = boTableQueryDao.get(relPo.getSubId());
			if (BeanUtils.isNotEmpty(subBoTablePo)) {
				subBoTablePo.setFkColumn(relPo.getFkColumn());// 从表的外键字段
				subBoTablePo.setFromColumn(relPo.getFromColumn());// 从表的外键字段对应主表的字段
				subBoTablePo.setFkRelColumn(boTable.getColumn(relPo.getFromColumn()));// 从表的外键字段对应主表的字段 放入到从表中
				subBoTablePo.setRelation(relPo.getRelation());// 对应数据实体关系 1-1，1-n等
				
				cascadeLoad(path + "." + relPo.getSubId(), subBoTablePo);
				boTable.addSubTable(subBoTablePo);
			}
		}

		return boTable;
	}

	private void loadFkColumn(BoTablePo boTable, List<BoColumnPo> boColumnList) {
		// Name comparison is exact and case-sensitive, and columns are only ever set to "Y"; a
		// column that does not match keeps its stored flag.
		for(BoColumnPo po : boColumnList) {
			if(po.getName().equals(boTable.getFkColumn())) {
				po.setIsFk("Y");
			}
		}
	}

	private void getAttrCode(String defId, List<BoColumnPo> boColumnList) {
		// Columns are left untouched when defId or the column name is empty. A mapping row
		// supplies defId and attrCode; without one, attrCode falls back to the column name, so
		// column "name_" gets attrCode "name_".
		if(BeanUtils.isEmpty(boColumnList)){return;}
		BoAttrColumnPo attrColumnPo = null;
		for(BoColumnPo colPo : boColumnList){
			if(BeanUtils.isNotEmpty(defId) && BeanUtils.isNotEmpty(colPo.getName())){
				attrColumnPo = boAttrColumnQueryDao.getByDefIdFieldName(defId, colPo.getName());
				if(BeanUtils.isNotEmpty(attrColumnPo)){
					colPo.setDefId(attrColumnPo.getDefId());
					colPo.setAttrCode(attrColumnPo.getAttrCode());
				}else{
					colPo.setAttrCode(colPo.getName());
				}
			}
		}
	}
	
	private void getAttrCode(List<BoColumnPo> boColumnList) {
		// Unlike the def-id variant, every column is queried, without checking whether table id or
		// name is empty.
		if(BeanUtils.isEmpty(boColumnList)){return;}
		BoAttrColumnPo attrColumnPo = null;
		for(BoColumnPo colPo : boColumnList){
			attrColumnPo = boAttrColumnQueryDao.getByTableIdFieldName(colPo.getTableId(), colPo.getName());
			if(BeanUtils.isNotEmpty(attrColumnPo)){
				colPo.setDefId(attrColumnPo.getDefId());
				colPo.setAttrCode(attrColumnPo.getAttrCode());
			}else{
				colPo.setAttrCode(colPo.getName());
			}
		}
	}

	@Override
	public BoTablePo convertBoTable(BoDefPo boDef) {
		return this.convertBoTable("", boDef);
	}
	
	private BoTablePo convertBoTable(String path, BoDefPo boDef) {
		List<BoColumnPo> columnList = new ArrayList<BoColumnPo>();
		List<BoTablePo> subTableList = new ArrayList<BoTablePo>();
		String tableName = "";
		String tableId = "";
		// 从对象模型数据表获取数据处理
		BoTablePo boTable = getByDefCode(boDef.getCode(), boDef.getVersion());
		if(BeanUtils.isNotEmpty(boTable)){
			boTable.setAdd(false);
			tableName = boTable.getName();
			tableId = boTable.getId();
		} else {
			boTable = new BoTablePo();
			boTable.setAdd(true);
			// A new table gets a fresh id and a name from getNewTableName, which throws when that
			// name already exists in the database.
			tableId = UniqueIdUtil.getId();
			tableName = getNewTableName(boDef);
		}

		// 主键
		BoColumnPo pkColumn = buildPkColumn(tableName, boDef);
		columnList.add(pkColumn);
		boTable.setPkColumn(pkColumn.getName());

		// Only BoType.OUT definitions are marked external; every other type gets "N".
		String isExtTbl = BoType.OUT.getValue().equals(boDef.getBoType()) ? "Y" : "N";
		boTable.setIsExternal(isExtTbl);
		
		/**
		 * 拿主表外键为主外键
		 */
		if (StringUtil.isNotEmpty(boDef.getFk())) {
			// fromColumn records the parent column the key points to: "id_" for the default key,
			// the related attribute's field name for an attribute key, or unset when no related
			// attribute exists.
			BoColumnPo fkColumn = buildFkColumn(tableName, boDef);
			boTable.setFkColumn(fkColumn.getName());
			boTable.setFromColumn(fkColumn.getFkRefColumn());
			
			// When fk and pk name the same attribute, the pk column doubles as the foreign key and
			// no extra column is added. Attribute indexes then start at 1 instead of 2.
			if (boDef.getFk().equals(boDef.getPk())) {
				pkColumn.setIsFk("Y");
			} else {
				columnList.add(fkColumn);
			}
			boTable.setRelation(boDef.getRelation());
		}

		boTable.setId(tableId);
		boTable.setName(tableName);
		boTable.setDefCode(boDef.getCode());
		boTable.setDefVersion(boDef.getVersion());
		// An empty description falls back to the definition name for both desc and comment.
		if (StringUtil.isEmpty(boDef.getDesc())) {
			boTable.setDesc(boDef.getName());
			boTable.setComment(boDef.getName());
		} else {
			boTable.setDesc(boDef.getDesc());
			boTable.setComment(boDef.getDesc());
		}
		boTable.setTableType(boDef.getBoType());
		boTable.setDsAlias(boDef.getDsAlias());
		// Produces the same dot-joined id form that cascadeLoad uses with findByPP: root "A", then
		// "A.B" for a child.
		path = BeanUtils.isEmpty(path) ? boTable.getId() : path + "." + boTable.getId();
		boTable.setPath(path);

		// 字段
		List<BoAttributePo> attrList = boDef.getCommonAttrList();
		if(BeanUtils.isNotEmpty(attrList)){
			BoColumnPo col=null;
			int start = columnList.size();
			for (int i = 0; i < attrList.size(); i++) {
				// Column indexes continue after the columns already in the list, so they never
				// collide with them. For example, with a primary key and a separate foreign key
				// already present (size 2), attribute 0 gets index 2 and attribute 1 gets index 3.
				col = convertAttribute(attrList.get(i), tableId, tableName, i + start);
				col.setDefId(boDef.getId());
				columnList.add(col);
			}
		}
		// The column list is set even without common attributes, so the pk and fk columns are kept.
		boTable.setBoColumnList(columnList);
		
		// 从表
		List<BoDefPo> subDefList = boDef.getSubDefList();
		if(BeanUtils.isNotEmpty(subDefList)){
			for(BoDefPo subDef : subDefList){
				// Each sub definition is converted with this table's path as its prefix. The
				// parent's column list is already set, so getColumn can resolve the sub table's
				// key name against it.
				BoTablePo subTablePo = this.convertBoTable(boTable.getPath(), subDef);
				subTablePo.setFkRelColumn(boTable.getColumn(subTablePo.getFkColumn()));
				subTableList.add(subTablePo);
			}
			boTable.setSubTableList(subTableList);
		}
		return boTable;
	}
	
	/**
	 * 配置自定义字段到业务表数据
	 * 
	 * @param attr
	 * @param tableId
	 * @param tableName
	 * @return column
	 */
	private BoColumnPo convertAttribute(BoAttributePo attr, String tableId, String tableName, int i) {
		// Attribute columns are never primary or foreign keys; i is the column's position after
		// any key columns. Casing: "upper" uppercases the name, "lower" lowercases it, and any
		// other value, including the default "def", keeps it as given.
		BoColumnPo column = new BoColumnPo();
		column.setName(attr.getFieldName());
		column.setAttrCode(attr.getCode());
		column.setComment(attr.getName());
		column.setDesc(attr.getDesc());
		column.setDefaultValue(attr.getDefValue());
		column.setFormat(attr.getFormat());
		// 设置长度与类型
		setBoColumnType(attr, column);

		column.setTableId(tableId);
		column.setTableName(tableName);
		column.setIndex(i);

		column.setIsNull(attr.getIsNull());
		// 是否主键
		column.setIsPk("N");
		// 是否外键
		column.setIsFk("N");
		
		String upperlower = AppUtil.getProperty("business.table.upperorlower", "def");
		if ("upper".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toUpperCase());
		}else if ("lower".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toLowerCase());
		}
		
		return column;
	}

	/**
	 * 设置字段的类型\长度\精度\小数长度等
	 * 
	 * @param attr
	 * @param column
	 */
	private BoColumnPo setBoColumnType(BoAttributePo attr, BoColumnPo column) {
		// A null attribute leaves the column unchanged. clob and int are kept as they are; long,
		// number, float and double become number; date, datetime, time and timestamp become date.
		// Anything else, including a null type, becomes varchar.
		if (attr == null) {
			return column;
		}
		String dataType = attr.getDataType();
		int length = attr.getAttrLength() != null ? attr.getAttrLength() : 0;
		int precision = attr.getPrecision() == null ? 0 : attr.getPrecision();
		
		if ("clob".equals(dataType)) {
			dataType = "clob";
		} else if ("int".equals(dataType)) {
			dataType = "int";
		} else if ("long".equals(dataType) || "number".equals(dataType)
				|| "float".equals(dataType) || "double".equals(dataType)) {
			dataType = "number";
		} else if ("date".equals(dataType) || "datetime".equals(dataType)
				|| "time".equals(dataType) || "timestamp".equals(dataType)) {
			dataType = "date";
		} else {
			dataType = "varchar";
		}

		int charLen = 0;
		int intLen = 0;
		int decimalLen = 0;
		
		// Example: "double" with no length and precision 2 gives number with intLen 18 and
		// decimalLen 2. varchar without a length gets charLen 200, and clob and date keep all
		// lengths at 0.
		if ("int".equals(dataType) || "number".equals(dataType)) {
			// 数字型
			intLen = length > 0 ? length : 18;
			decimalLen = precision > 0 ? precision : 0;
		} else if ("varchar".equals(dataType)) {
			charLen = length > 0 ? length : 200;
		}

		column.setColumnType(dataType);
		column.setCharLen(charLen);
		column.setIntLen(intLen);
		column.setDecimalLen(decimalLen);

		return column;
	}

	private String getNewTableName(BoDefPo boDef) {
		// External tables use the definition's own table name, cased, with no existence check.
		// Other tables are prefix plus code: code "order" with the default "T_" prefix and "upper"
		// gives "T_ORDER", and this throws if that table already exists.
		String upperlower = AppUtil.getProperty("business.table.upperorlower", "def");
		if (BoType.OUT.getValue().equals(boDef.getBoType())){
			if ("upper".equalsIgnoreCase(upperlower)){
				return boDef.getTblName().toUpperCase();
			} else if ("lower".equalsIgnoreCase(upperlower)) {
				return boDef.getTblName().toLowerCase();
			}
			return boDef.getTblName();
		}
		String code = boDef.getCode();
		String profix = AppUtil.getProperty("business.table.profix", "T_", true);
		String tableName = profix + code;
		if ("upper".equalsIgnoreCase(upperlower)){
			tableName = tableName.toUpperCase();
		} else if ("lower".equalsIgnoreCase(upperlower)) {
			tableName = tableName.toLowerCase();
		} 
		if(tableMeta.isTableExist(tableName)){
			throw new BoBaseException("表[" + tableName + "]已存在!");
		}
		return tableName;
	}

	/**
	 * 创建表的主键字段
	 * 
	 * @param tableName
	 * @param boDef
	 * @return
	 */
	private BoColumnPo buildPkColumn(String tableName, BoDefPo boDef) {
		// Both builders already apply the case rule, so applying it again here leaves the name
		// unchanged; defId is stamped on either kind of column.
		BoColumnPo column = null;
		BoAttributePo pkAttr = boDef.getPkAttr();
		if (BeanUtils.isEmpty(pkAttr)) {
			column = buildDefPkColumn(tableName);
		} else {
			column = buildPkColumn(tableName, pkAttr);
		}
		column.setDefId(boDef.getId());
		
		String upperlower = AppUtil.getProperty("business.table.upperorlower", "def");
		if ("upper".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toUpperCase());
		} else if ("lower".equalsIgnoreCase(upperlower)) {
			column.setName(column.getName().toLowerCase());
		}
		
		return column;
	}

	/**
	 * 以业务对象属性作为主键
	 * 
	 * @param tableName
	 * @param pkAttr
	 * @return
	 */
	private BoColumnPo buildPkColumn(String tableName, BoAttributePo pkAttr) {
		// The key column takes its name, code and label from the attribute, and its type and
		// lengths come from setBoColumnType.
		BoColumnPo column = new BoColumnPo();
		column.setTableName(tableName);

		column.setName(pkAttr.getFieldName());
		column.setAttrCode(pkAttr.getCode());
		column.setComment(pkAttr.getName());
		column.setDesc(pkAttr.getName());
		column.setIsNull("Y");
		column.setIsPk("Y");
		column.setIsFk("N");
		column.setIndex(0);
		setBoColumnType(pkAttr, column);
		
		String upperlower = AppUtil.getProperty("business.table.upperorlower", "def");
		if ("upper".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toUpperCase());
		}else if ("lower".equalsIgnoreCase(upperlower)) {
			column.setName(column.getName().toLowerCase());
		}
		
		return column;
	}

	/**
	 * 以默认的id_作为主键
	 * 
	 * @param tableName
	 * @return
	 */
	private BoColumnPo buildDefPkColumn(String tableName) {
		// The default key is a 64-character varchar named "id_" with attribute code "id".
		BoColumnPo column = new BoColumnPo();
		column.setTableName(tableName);

		column.setName("id_");
		column.setAttrCode("id");
		column.setComment("主键");
		column.setDesc("主键");
		column.setColumnType("varchar");
		column.setCharLen(64);
		column.setIntLen(0);
		column.setDecimalLen(0);
		column.setIsNull("Y");
		column.setIsPk("Y");
		column.setIsFk("N");
		column.setIndex(0);
		
		String upperlower = AppUtil.getProperty("business.table.upperorlower", "def");
		if ("upper".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toUpperCase());
		}else if ("lower".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toLowerCase());
		}
		
		return column;
	}

	/**
	 * 创建表的外键字段
	 * 
	 * @param tableName
	 * @param boDef
	 * @return
	 */
	private BoColumnPo buildFkColumn(String tableName, BoDefPo boDef) {
		BoColumnPo column = null;
		// An attribute-based key also takes the related parent attribute, which supplies the
		// referenced column name; without an fk attribute a default "parent_id_" column is built.
		BoAttributePo fkAttr = boDef.getFkAttr();
		if (BeanUtils.isEmpty(fkAttr)) {
			column = buildDefFkColumn(tableName);
		} else {
			BoAttributePo fromAttr = boDef.getFkRelAttribute();
			column = buildFkColumn(tableName,fkAttr, fromAttr);
		}
		column.setDefId(boDef.getId());
		
		String upperlower = AppUtil.getProperty("business.table.upperorlower", "def");
		if ("upper".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toUpperCase());
		}else if ("lower".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toLowerCase());
		}
		
		return column;
	}
	
	private BoColumnPo buildFkColumn(String tableName, BoAttributePo fkAttr, BoAttributePo fromAttr) {
		BoColumnPo column = new BoColumnPo();
		column.setTableName(tableName);
		
		// Without a related attribute, fkRefColumn stays unset.
		if (BeanUtils.isNotEmpty(fromAttr)) {
			column.setFkRefColumn(fromAttr.getFieldName());
		}

		column.setName(fkAttr.getFieldName());
		column.setAttrCode(fkAttr.getCode());
		column.setComment(fkAttr.getName());
		column.setDesc(fkAttr.getName());
		column.setIsNull("Y");
		column.setIsPk("N");
		column.setIsFk("Y");
		column.setIndex(0);
		setBoColumnType(fkAttr, column);
		
		String upperlower = AppUtil.getProperty("business.table.upperorlower", "def");
		if ("upper".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toUpperCase());
		}else if ("lower".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toLowerCase());
		}
		
		return column;
	}
	
	private BoColumnPo buildDefFkColumn(String tableName) {
		BoColumnPo column = new BoColumnPo();
		column.setTableName(tableName);

		// The reference "id_" matches the default primary key name before case rules are applied.
		column.setFkRefColumn("id_");

		column.setName("parent_id_");
		column.setAttrCode("parentId");
		column.setComment("外键");
		column.setDesc("外键");
		column.setColumnType("varchar");
		column.setCharLen(64);
		column.setIntLen(0);
		column.setDecimalLen(0);
		column.setIsNull("Y");
		column.setIsPk("N");
		column.setIsFk("Y");
		column.setIndex(0);
		String upperlower = AppUtil.getProperty("business.table.upperorlower", "def");
		if ("upper".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toUpperCase());
		}else if ("lower".equalsIgnoreCase(upperlower)){
			column.setName(column.getName().toLowerCase());
		}
		return column;
	}

	@Override
	public List<BoTablePo> findByMainBodef() {
		return boTableQueryDao.findByMainBodef();
	}
	
}
