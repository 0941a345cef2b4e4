/*
 * Manages business object definitions: saving, deploying new versions, syncing, deleting,
 * importing from XML directories, recataloguing and copying, each with its attributes and
 * parent-to-sub relations. Every operation works on the data held by the base class through
 * getData and setData. The sub-object walkers switch that data to each sub-definition and restore
 * the parent afterwards, so code run mid-walk sees the sub-definition. save and sync set the
 * isObject, isCreateTable and saveType fields before the sub-objects are processed, and the
 * sub-object handlers read those fields to decide on deployment and table generation.
 */
package com.lc.ibps.base.bo.domain;

import com.lc.ibps.api.bo.constants.BoState;
import com.lc.ibps.api.bo.constants.BoType;
import com.lc.ibps.base.bo.constants.BoStatus;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.constants.SaveType;
import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.bo.persistence.dao.BoAttrColumnDao;
import com.lc.ibps.base.bo.persistence.dao.BoAttributeDao;
import com.lc.ibps.base.bo.persistence.dao.BoDefDao;
import com.lc.ibps.base.bo.persistence.dao.BoDefQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoDefRelDao;
import com.lc.ibps.base.bo.persistence.dao.BoDefRelQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoTableDao;
import com.lc.ibps.base.bo.persistence.entity.BoAttrColumnPo;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoDefRelPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.bo.persistence.vo.BoDefImpExpVo;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.bo.repository.BoTableRepository;
import com.lc.ibps.base.bo.strategy.BoDefIepStrategy;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.FileUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * Prototype scope gives each lookup its own instance, so the per-save flags and current data are
 * not shared. The class-level transaction lets a failed cycle check undo the rows a save has
 * already written.
 */
@Scope("prototype")
@Transactional
public class BoDef extends AbstractDomain<String, BoDefPo> {
	/**
	 * 删除所有版本
	 */
	public static final String DELETE_ALL_VERSION = "all";
	/**
	 * 删除当前版本
	 */
	public static final String DELETE_CURR_VERSION = "single";

	
	/**
	 * Writes go through boDefDao and reads through boDefQueryDao, so a row fetched for checks is a
	 * separate object from the one being written.
	 */
	@Resource
	private BoDefDao boDefDao;
	@Resource
	private BoDefQueryDao boDefQueryDao;
	@Resource
	private BoDefRelDao boDefRelDao;
	@Resource
	private BoDefRelQueryDao boDefRelQueryDao;
	@Resource
	private BoDefRepository boDefRepository;
	@Resource
	private BoAttributeDao boAttributeDao;
	@Resource
	private BoAttrColumnDao boAttrColumnDao;
	@Resource
	private BoTableDao boTableDao;
	@Resource
	private BoTableRepository boTableRepository;

	/**
	 * Parses the text of each imported XML file into a value object holding definitions and
	 * relations.
	 */
	@Resource(name = "xmlBoDefIepStrategy")
	private BoDefIepStrategy iepStrategy;
	
	//子表判断是否多业务对象
	private boolean isObject = true;
	/**
	 * Together with isObject, this flag gates table generation for sub-objects: a sub's table is
	 * built only while isObject is true and isCreateTable is false. That is the case only in an
	 * OBJECT save whose root has no table yet.
	 */
	private boolean isCreateTable = false;
	/**
	 * Copied from the root in save(), and read by updateSubBoFromExist instead of each sub's own
	 * save type, so deploying the root redeploys every existing sub-object. sync() leaves the
	 * current value untouched.
	 */
	private String saveType = SaveType.SAVE.value();

	@Override
	protected void init() {
		// Registers the write DAO with the base class, which the super.create, super.update and
		// super.delete calls rely on.
		setDao(boDefDao);
	}

	/**
	 * 保存业务对象，按业务对象类型分别处理
	 */
	
	public void save() {
		// The save type is recorded before dispatch because the sub-object handlers read it during
		// the save. A boType that is neither OBJECT nor OUT is not saved at all.
		BoDefPo po = getData();
		saveType = po.getSaveType();

		if (BoType.OBJECT.getValue().equals(po.getBoType())) {
			saveObject(po);
		} else if (BoType.OUT.getValue().equals(po.getBoType())) {
			isObject = false;// 如果是独立的业务对象,那么子对象不能添加多业务对象
			isCreateTable = true;// 如果已经创建表了，那么就不能再输入加上其他的了
			saveOut(po);
		}

	}
	
	/**
	 * Re-saves an existing definition and then lets a fresh BoTable sync its table. The data's id
	 * must name a stored definition, because its bookkeeping fields are copied from that row.
	 */
	public void sync() {
		BoDefPo po = getData();
		isObject = false;// 如果是独立的业务对象,那么子对象不能添加多业务对象
		isCreateTable = true;// 如果已经创建表了，那么就不能再输入加上其他的了
		sync(po);
	}
	
	private void sync(BoDefPo po) {
		BoDefPo oldBoDef = null;
		
		if (po.getId() != null) {
			oldBoDef = boDefQueryDao.get(po.getId());
		}
		
		// Creator, version, type, category, main flag and table flag come from the stored row, so
		// the incoming form cannot change them. The path is reset to the id, which marks this
		// definition as a root.
		po.setIsCreateTable(oldBoDef.getIsCreateTable());
		po.setCreateBy(oldBoDef.getCreateBy());
		po.setVersion(oldBoDef.getVersion());

		po.setBoType(oldBoDef.getBoType());
		po.setTypeId(oldBoDef.getTypeId());
		po.setState(BoState.EXIST.getValue());
		po.setIsMain(oldBoDef.getIsMain());

		po.setPath(po.getId());
		
		String parentPath = po.getId();

		// The id serves as the path prefix, so each sub-relation is rebuilt as "id.subId".
		update(parentPath);
		
		BoTable boTable = boTableRepository.newInstance();

		boTable.sync(po);

	}

	/**
	 * 存储自定义表业务对象，保存后生成物理表
	 * 
	 * @param po
	 */
	private void saveOut(BoDefPo po) {

		// The stored row decides between updating and creating. An id that matches no row is
		// treated as new and given a fresh id.
		BoDefPo oldBoDef = null;
		if (po.getId() != null) {
			oldBoDef = boDefQueryDao.get(po.getId());
		}

		if (oldBoDef != null) {
			// 更新主表
			po.setIsCreateTable(oldBoDef.getIsCreateTable());
			po.setCreateBy(oldBoDef.getCreateBy());
			po.setVersion(oldBoDef.getVersion());

			po.setBoType(oldBoDef.getBoType());
			po.setTypeId(oldBoDef.getTypeId());
			po.setState(BoState.EXIST.getValue());
			po.setIsMain(oldBoDef.getIsMain());

			po.setPath(po.getId());
			// 更新主表

			// 录入编辑状态
			String parentPath = po.getId();// path

			// A deploy keeps the old id as defId and gives the data a new id and path. deploy then
			// writes a new version row and marks the old row non-main, instead of overwriting it.
			if (SaveType.DEPLOY.value().equals(po.getSaveType())) {
				// 部署
				String defId = po.getId();
				po.setId(UniqueIdUtil.getId());
				parentPath = po.getId();
				po.setPath(parentPath);
				deploy(true, defId, parentPath);
			} else {
				// 保存
				update(parentPath);
			}
		} else {
			// 更新主表
			po.setId(UniqueIdUtil.getId());
			po.setIsMain("Y");
			po.setState(BoState.EXIST.getValue());

			create(po.getId());// 创建将path设为id

		}
		// Runs after the definition and sub-objects are written, for both new and existing OUT
		// definitions, and then flags the whole tree as having a table.
		genBoTable();// 生成物理表
	}

	/**
	 * 存储业务对象<br>
	 * 已建过物理表的业务对象在保存后更新物理表
	 * 
	 * @param po
	 */
	private void saveObject(BoDefPo po) {
		// Unlike saveOut, the existing branch also keeps the creation time, and a new OBJECT gets
		// no physical table.
		BoDefPo oldBoDef = null;

		if (po.getId() != null) {
			oldBoDef = boDefQueryDao.get(po.getId());
		}

		if (oldBoDef != null) {
			// 更新主表
			po.setIsCreateTable(oldBoDef.getIsCreateTable());
			po.setCreateBy(oldBoDef.getCreateBy());
			po.setCreateTime(oldBoDef.getCreateTime());
			po.setVersion(oldBoDef.getVersion());

			po.setBoType(oldBoDef.getBoType());
			po.setTypeId(oldBoDef.getTypeId());
			po.setState(BoState.EXIST.getValue());
			po.setIsMain(oldBoDef.getIsMain());

			po.setPath(po.getId());
			// 更新主表

			// 录入编辑状态
			String parentPath = po.getId();// path

			// When the root already has a table, this flag stops sub-objects from building their
			// own tables, because the root regenerates the whole tree below.
			isCreateTable = "Y".equals(po.getIsCreateTable());
			if (SaveType.DEPLOY.value().equals(po.getSaveType())) {
				// 部署
				String defId = po.getId();
				po.setId(UniqueIdUtil.getId());
				parentPath = po.getId();
				po.setPath(parentPath);

				deploy(true, defId, parentPath);
			} else {
				// 保存
				update(parentPath);
			}

			// By now saveSubBoDef has restored the root as current data, so the table is built
			// from the root definition.
			if ("Y".equals(po.getIsCreateTable())) {
				// 更新物理表
				genBoTable();

			}

		} else {
			// 更新主表
			po.setId(UniqueIdUtil.getId());
			po.setIsMain("Y");
			po.setState(BoState.EXIST.getValue());
			po.setPath(po.getId());

			create(po.getId());// 创建将path设为id

		}
	}

	/**
	 * Builds the table from whatever definition is currently set, so callers must call setData
	 * first, as createSubBoFromNew does.
	 */
	public void genBoTable() {

		BoDefPo po = getData();
		BoTable boTable = boTableRepository.newInstance();
		boTable.save(po);

		updateToCreateTable();
	}

	/**
	 * 主对象生成物理表即 子对象也生成了物理表
	 */
	private void updateToCreateTable() {
		// Flags the current definition and, recursively, each sub-definition not yet flagged "Y".
		// It switches the current data to each sub it visits, so a caller that continues must
		// restore its own data, as saveSubBoDef does at its end.
		BoDefPo po = getData();
		po.setIsCreateTable("Y");
		boDefDao.update(po);

		List<BoDefPo> subDefList = po.getSubDefList();
		if (BeanUtils.isEmpty(subDefList)) {
			return;
		}

		for (BoDefPo subDefPo : subDefList) {
			// A sub already flagged "Y" is skipped together with its whole subtree.
			if ("Y".equals(subDefPo.getIsCreateTable())) {
				continue;
			}
			setData(subDefPo);
			updateToCreateTable();
		}

	}

	/**
	 * This variant clears relations by parent id and takes each relation's path from the
	 * sub-definition.
	 */
	@Override
	public void update() {
		super.update();

		saveBoAttribute();

		saveSubBoDef();
	}

	/**
	 * This variant clears relations by path and builds each relation path from parentPath.
	 */
	public void update(String parentPath) {
		super.update();

		saveBoAttribute();

		saveSubBoDef(parentPath);
	}

	/**
	 * 部署：更新主表和子表path路径
	 */
	private void deploy(boolean root, String defId, String parentPath) {
		// With no defId, or no stored row for it, nothing is created.
		BoDefPo po = getData();
		BoDefPo oldPo = null;
		if (BeanUtils.isNotEmpty(defId)) {
			oldPo = boDefQueryDao.get(defId);
		}
		if (BeanUtils.isEmpty(oldPo)) {
			return;
		}

		// Sub-definitions keep the old row's main flag. The root always becomes main.
		String isMain = oldPo.getIsMain();

		if (root) {
			// 只有第一层是主版本
			isMain = "Y";
		}
		// 将旧的业务对象的 回收掉
		oldPo.setIsMain("N");
		boDefDao.update(oldPo);

		// The new version is one above the highest stored version for the code. For example, with
		// versions 1 and 2 stored the new row gets 3. create keeps this value because it is not
		// empty.
		po.setVersion((boDefQueryDao.getMaxVersion(po.getCode())) + 1);
		po.setIsMain(isMain);
		// Writes the new row with its attributes, and rebuilds sub-relations under the new path.
		create(parentPath);
	}

	/**
	 * 设置成主版本
	 */
	public void setMainVersion(String id) {
		// An empty or unknown id changes nothing.
		BoDefPo curr = null;
		if (BeanUtils.isNotEmpty(id)) {
			curr = boDefQueryDao.get(id);
		}
		if (BeanUtils.isEmpty(curr)) {
			return;
		}

		// 将旧的业务对象的 回收掉
		BoDefPo oldBo = boDefQueryDao.getByCode(curr.getCode());

		if (BeanUtils.isNotEmpty(oldBo)) {
			oldBo.setIsMain("N");
			boDefDao.update(oldBo);
		}

		// Promotion is written after demotion, so even if getByCode returned this same row, it
		// ends up as main.
		curr.setIsMain("Y");
		boDefDao.update(curr);

	}

	@Override
	public void create() {
		// A missing version defaults to 1. Existing versions, such as one set by deploy, are kept.
		BoDefPo po = getData();
		
		if (BeanUtils.isEmpty(po.getVersion())) {
			po.setVersion(1);
		}

		// The row is written before the attributes and sub-objects, which reference its id.
		super.create();

		saveBoAttribute();

		saveSubBoDef();

	}

	/**
	 * 创建：保存主表和子表
	 */
	public void create(String parentPath) {

		// Same steps as create(), except that sub-relations are rebuilt under the given path.
		BoDefPo po = getData();

		if (BeanUtils.isEmpty(po.getVersion())) {
			po.setVersion(1);
		}

		super.create();

		saveBoAttribute();

		saveSubBoDef(parentPath);

	}

	/**
	 * 保存字段到数据库
	 * 
	 */
	public void saveBoAttribute() {

		// Replaces all rows rather than merging: every attribute and column mapping for the
		// definition is deleted and the list is re-inserted, so an empty list leaves the
		// definition with none.
		BoDefPo po = getData();
		String defId = po.getId();
		List<BoAttributePo> list = po.getAttrList();

		// 删除旧的属性和字段
		boAttributeDao.deleteByDefId(defId);
		boAttrColumnDao.deleteByDefId(defId);

		if (BeanUtils.isEmpty(list)) {
			return;
		}

		// Sequence numbers restart at 1 in list order on each save.
		int sn = 1;
		BoAttrColumnPo attrColumnPo = null;
		for (BoAttributePo attr : list) {
			String fieldName = attr.getFieldName().trim();
			// "upper" or "lower" (any case) forces the column name's case. The default "def", or
			// any other value, keeps it as typed. For example, " Name " becomes "NAME" under
			// "upper".
			String upperlower = AppUtil.getProperty("business.table.upperorlower", "def");
			if ("upper".equalsIgnoreCase(upperlower)) {
				fieldName = fieldName.toUpperCase();
			} else if ("lower".equalsIgnoreCase(upperlower)) {
				fieldName = fieldName.toLowerCase();
			}
			String code = attr.getCode().trim();
			// Each save gives every attribute a new id, so attribute ids change from save to save.
			attr.setId(UniqueIdUtil.getId());
			attr.setDefId(defId);
			attr.setCode(code);
			attr.setFieldName(fieldName);
			attr.setSn(sn);

			boAttributeDao.create(attr);
			sn++;

			attrColumnPo = new BoAttrColumnPo();
			attrColumnPo.setDefId(defId);
			attrColumnPo.setAttrCode(code);
			// The mapping stores the case-adjusted column name set above, keyed by the trimmed
			// attribute code.
			attrColumnPo.setFieldName(attr.getFieldName().trim());
			boAttrColumnDao.create(attrColumnPo);
		}

	}

	/**
	 * 创建 子表 防止循环链接情况
	 */
	private void saveSubBoDef() {
		// Relations are cleared by parent id. The sub-definitions themselves are kept and only
		// re-linked.
		BoDefPo po = getData();
		String parentId = po.getId();// 获得父id
		String parentPath = po.getPath();// 获得父 path
		boDefRelDao.deleteByParentId(parentId);// 删除关联关系，相关子对象仍保留

		List<BoDefPo> list = po.getSubDefList();
		if (BeanUtils.isEmpty(list)) {
			return;
		}

		BoDefRelPo boDefRelPo = null;
		for (BoDefPo subBoDefPo : list) {
			// NEW subs are created and EXIST subs are updated. A sub in any other state is not
			// saved, but still gets a relation row.
			if (BoState.NEW.getValue().equals(subBoDefPo.getState())) {
				// 事务控制 循环引用的时候数据回退
				createSubBoFromNew(po, subBoDefPo);

			} else if (BoState.EXIST.getValue().equals(subBoDefPo.getState())) {
				updateSubBoFromExist(parentPath, subBoDefPo);

			}
			// 新加关联关系
			boDefRelPo = new BoDefRelPo();
			boDefRelPo.setId(UniqueIdUtil.getId());
			boDefRelPo.setParentId(parentId);
			boDefRelPo.setSubId(subBoDefPo.getId());
			boDefRelPo.setFk(subBoDefPo.getFk());
			boDefRelPo.setRelation(subBoDefPo.getRelation());
			boDefRelPo.setPath(subBoDefPo.getPath());
			boDefRelDao.create(boDefRelPo);

			// The check runs after the relation is written, so the thrown exception relies on the
			// transaction to discard it.
			validation(subBoDefPo.getPath()); // 验证业务对象关系

		}

		// Restores the parent as current data, because the sub handlers switched it to each
		// sub-definition.
		setData(po);
	}

	/**
	 * 验证业务对象关系 是否存在循环引用
	 * 
	 * @param path
	 */
	private void validation(String path) {
		// A path repeating an id means a definition is its own ancestor. For example, "a.b.a" has
		// 3 segments but only 2 distinct ids, so it throws.
		String[] pathArr = path.split("\\.");
		List<String> pathList = Arrays.asList(pathArr);
		Set<String> tSet = new HashSet<String>(pathList);
		if (pathArr.length != tSet.size()) {
			throw new BoBaseException("BO定义存在循环引用！");
		}
	}

	/**
	 * 创建 子表
	 */
	private void saveSubBoDef(String parentPath) {
		// Unlike the parameterless variant, this one clears relations by path and also copies
		// fromAttr into each relation.
		BoDefPo po = getData();
		String parentId = po.getId();// 获得父id

		boDefRelDao.deleteByPath(parentPath);// 删除关联关系，相关子对象仍保留

		List<BoDefPo> list = po.getSubDefList();
		if (BeanUtils.isEmpty(list)) {
			return;
		}

		BoDefRelPo boDefRelPo = null;
		for (BoDefPo subBoDefPo : list) {
			if (BoState.NEW.getValue().equals(subBoDefPo.getState())) {
				// 事务控制 循环引用的时候数据回退
				createSubBoFromNew(po, subBoDefPo);

			} else if (BoState.EXIST.getValue().equals(subBoDefPo.getState())) {
				// 用于判断是不是更新
				updateSubBoFromExist(parentPath, subBoDefPo);

			}
			// 新加关联关系
			boDefRelPo = new BoDefRelPo();
			boDefRelPo.setId(UniqueIdUtil.getId());
			boDefRelPo.setParentId(parentId);
			boDefRelPo.setSubId(subBoDefPo.getId());
			boDefRelPo.setFk(subBoDefPo.getFk());
			boDefRelPo.setFromAttr(subBoDefPo.getFromAttr());
			boDefRelPo.setRelation(subBoDefPo.getRelation());
			// For example, parentPath "p1" and sub id "s9" give "p1.s9". A blank parentPath gives
			// just "s9".
			boDefRelPo.setPath(StringUtil.isBlank(parentPath) ? subBoDefPo.getId() : parentPath + "." + subBoDefPo.getId());
			boDefRelDao.create(boDefRelPo);

			validation(subBoDefPo.getPath()); // 验证业务对象关系

		}

		setData(po);
	}

	/**
	 * 用于检测子对象属性，并创建相关的表
	 * 
	 * @param parentBoDefPo
	 * @param subBoDefPo
	 */
	private void createSubBoFromNew(BoDefPo parentBoDefPo, BoDefPo subBoDefPo) {
		// A new sub gets a fresh id, becomes main, and is marked EXIST, so the next save updates
		// it rather than creating it again.
		subBoDefPo.setId(UniqueIdUtil.getId());
		subBoDefPo.setIsMain("Y");
		subBoDefPo.setState(BoState.EXIST.getValue());
		// A non-blank parent path yields "parentPath.subId", the full ancestor chain; a blank
		// parent path makes the sub-object its own root.
		subBoDefPo.setPath(StringUtil.isBlank(parentBoDefPo.getPath()) ? subBoDefPo.getId() : parentBoDefPo.getPath() + "." + subBoDefPo.getId());
		// The sub inherits the parent's category.
		subBoDefPo.setTypeId(parentBoDefPo.getTypeId());
		// The sub must be current data before create, which reads getData.
		setData(subBoDefPo);
		create(subBoDefPo.getPath());
		// 添加外部业务对象操作
		if (BoType.OUT.getValue().equals(subBoDefPo.getBoType()) && isObject && !isCreateTable) {
			genBoTable();
		}
	}

	/**
	 * 更新子对象是保存到业务对象
	 * 
	 * @param parentPath
	 * @param subBoDefPo
	 */
	private void updateSubBoFromExist(String parentPath, BoDefPo subBoDefPo) {
		// The sub becomes current data first, because update and deploy below act on getData.
		setData(subBoDefPo);
		BoDefPo oldBoDef = null;

		if (StringUtil.isNotEmpty(subBoDefPo.getId())) {
			oldBoDef = boDefQueryDao.get(subBoDefPo.getId());
		} else if (StringUtil.isNotEmpty(subBoDefPo.getCode())) {
			// A sub known only by code is treated as a deploy and takes the stored row's id. If
			// neither lookup finds a row, nothing is saved, though the caller still links it.
			oldBoDef = boDefQueryDao.getByCode(subBoDefPo.getCode());
			subBoDefPo.setSaveType(SaveType.DEPLOY.value());
			if (oldBoDef != null) {
				subBoDefPo.setId(oldBoDef.getId());
			}
		}

		if (oldBoDef != null) {
			// 更新主表
			subBoDefPo.setIsCreateTable(oldBoDef.getIsCreateTable());
			subBoDefPo.setCreateBy(oldBoDef.getCreateBy());
			subBoDefPo.setCreateTime(oldBoDef.getCreateTime());
			subBoDefPo.setVersion(oldBoDef.getVersion());
			subBoDefPo.setBoType(oldBoDef.getBoType());

			subBoDefPo.setTypeId(oldBoDef.getTypeId());
			subBoDefPo.setState(BoState.EXIST.getValue());
			subBoDefPo.setIsMain(oldBoDef.getIsMain());
			subBoDefPo.setPath(parentPath + "." + subBoDefPo.getId());
			// 更新主表
			if (SaveType.DEPLOY.value().equals(saveType)) {
				// 部署
				String defId = subBoDefPo.getId();
				subBoDefPo.setId(UniqueIdUtil.getId());
				parentPath = parentPath + "." + subBoDefPo.getId();
				subBoDefPo.setPath(parentPath);
				deploy(false, defId, parentPath);
			} else {
				// 保存
				update(parentPath + "." + subBoDefPo.getId());
			}
			// Regenerates the table of a sub that already has one, but only when the root itself
			// has no table.
			if (isObject && !isCreateTable && "Y".equals(subBoDefPo.getIsCreateTable())) {
				// 更新物理表
				genBoTable();
			}
		}
	}

	/**
	 * Each id removes every version of its definition's code, not only that row.
	 */
	@Override
	public void deleteByIds(String... ids) {

		for (String id : ids) {
			delete(id);
		}
	}

	/**
	 * Delegates with clean=false, so no physical table is dropped.
	 */
	public void deleteByIds(String rmType, String... ids) {

		for (String id : ids) {
			delete(rmType, false, id);
		}
	}

	public void deleteByIds(String rmType, boolean clean, String... ids) {

		for (String id : ids) {
			delete(rmType, clean, id);
		}
	}

	/**
	 * @param rmType
	 * @param clean
	 * @param id
	 */
	private void delete(String rmType, boolean clean, String id) {
		// Unknown ids are ignored.
		BoDefPo po = boDefQueryDao.get(id);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		if (DELETE_ALL_VERSION.equals(rmType)) {
			String defCode = po.getCode();

			// Only when cleaning, and only for a table record whose isExternal is "N" (any case),
			// is the physical table dropped. External tables stay.
			if (clean) {
				BoTablePo boTablePo = boTableRepository.getByDefCodeWithOutColumn(defCode);

				if (BeanUtils.isNotEmpty(boTablePo) && "N".equalsIgnoreCase(boTablePo.getIsExternal())) {
					BoTable boTable = boTableRepository.newInstance();
					boTable.deleteWithPhysicalTable(boTablePo.getId());
				}
			}

			deleteByCode(defCode);
		} else {
			// A single-version delete removes only this version's rows.
			deleteById(id);
		}

	}

	/**
	 * Unknown ids are ignored, and every version sharing the code is removed.
	 */
	@Override
	public void delete(String id) {
		BoDefPo po = boDefQueryDao.get(id);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		deleteByCode(po.getCode());
	}

	/**
	 * 删除 所有的版本
	 * 
	 * @param code
	 */
	private void deleteByCode(String code) {
		// For each version it removes attributes, column mappings, relations where the row is
		// parent or child, and then the row. The linked sub-definitions remain.
		List<BoDefPo> poList = boDefQueryDao.findByCode(code);
		if (BeanUtils.isEmpty(poList)) {
			return;
		}
		for (BoDefPo po : poList) {
			boAttributeDao.deleteByDefId(po.getId());
			boAttrColumnDao.deleteByDefId(po.getId());
			boDefRelDao.deleteBySubId(po.getId());
			boDefRelDao.deleteByParentId(po.getId());
			super.delete(po.getId());
		}
	}

	/**
	 * 删除id对应的po
	 * 
	 * @param id
	 */
	private void deleteById(String id) {
		// Removes just this row and its attributes, mappings and relations.
		BoDefPo po = boDefQueryDao.get(id);
		if (BeanUtils.isEmpty(po)) {
			return;
		}
		boAttributeDao.deleteByDefId(po.getId());
		boAttrColumnDao.deleteByDefId(po.getId());
		boDefRelDao.deleteBySubId(po.getId());
		boDefRelDao.deleteByParentId(po.getId());
		super.delete(po.getId());
	}

	/**
	 * 导入解压后的目录(多层)
	 * 
	 * @param unZipFilePath
	 */
	public void importBo(String unZipFilePath) {
		// Walks depth-first through subdirectories. listFiles returns null for a path that is not
		// a readable directory, and that path is skipped.
		File dir = new File(unZipFilePath);
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				this.importBo(files[i].getAbsolutePath());
			} else {
				importBoFile(files[i]);
			}
		}
	}

	private void importBoFile(File file) {
		// The suffix check ignores case, so "bo.XML" is accepted. Any other file, including one
		// with no suffix, throws and stops the rest of the import.
		String fileName = file.getName();
		// 只支持XML格式
		String fileSuffix = StringUtil.substringAfterLast(fileName, ".");

		if (StringUtil.isNotEmpty(fileSuffix) && DataFormat.XML.value().equalsIgnoreCase(fileSuffix)) {
			String filePath = file.getAbsolutePath();
			String xmlStr = FileUtil.readFile(filePath);
			BoDefImpExpVo vo = iepStrategy.parse(xmlStr);
			importBo(vo);
		} else {
			throw new BoBaseException("文件格式不是[" + DataFormat.XML.value() + "]！");
		}
	}

	/**
	 * BO导入
	 * 
	 * @param vo
	 *            vo中包含boDef和boDefRel集合
	 */
	private void importBo(BoDefImpExpVo vo) {
		// Definitions are imported before relations because relations are resolved against the
		// imported definitions' codes.
		if (BeanUtils.isEmpty(vo) || BeanUtils.isEmpty(vo.getBoDefList())) {
			return;
		}
		// 导入PO
		importBoDef(vo);
		// 导入Rel
		importBoDefRel(vo);
	}

	/**
	 * 导入boDefRel
	 * 
	 * @param vo
	 */
	private void importBoDefRel(BoDefImpExpVo vo) {
		// Each path in the file is a dotted chain of codes, which is rewritten as a chain of the
		// imported ids. For example, "order.item" sets parentId to order's id and subId to item's
		// id. A one-segment path sets only subId, and an unknown code leaves an empty segment.
		List<BoDefRelPo> boDefRelList = vo.getBoDefRelList();
		if (BeanUtils.isEmpty(boDefRelList)) {
			return;
		}
		String[] codeArr = null;
		String[] idArr = null;
		String id = "";
		for (Iterator<BoDefRelPo> iterator = boDefRelList.iterator(); iterator.hasNext();) {
			BoDefRelPo boDefRelPo = iterator.next();
			String path = boDefRelPo.getPath();
			codeArr = path.split("\\.");
			idArr = new String[codeArr.length];
			int len = idArr.length;
			for (int i = 0; i < len; i++) {
				id = getBoDefid(codeArr[i], vo);
				idArr[i] = id;
				if (i == len - 2) {
					boDefRelPo.setParentId(id);// 到倒数第二个即到父id
				}
				if (i == len - 1) {
					boDefRelPo.setSubId(id);// 到最后一个即到子id
				}
			}
			boDefRelPo.setPath(StringUtil.join(idArr, "."));
			boDefRelDao.create(boDefRelPo);
		}
	}

	/**
	 * 根据Code获得需要导入的boDef的id，找不到时返回空字符串
	 * 
	 * @param code
	 * @param vo
	 * @return
	 */
	private String getBoDefid(String code, BoDefImpExpVo vo) {
		// Linear scan that returns the first definition with a matching code.
		for (BoDefPo boDefPo : vo.getBoDefList()) {
			if (boDefPo.getCode().equals(code)) {
				return boDefPo.getId();
			}
		}
		return "";
	}

	/**
	 * 导入boDef
	 * 
	 * @param vo
	 */
	private void importBoDef(BoDefImpExpVo vo) {
		// The version is the count of stored rows with the code plus one. For example, two stored
		// rows give 3.
		List<BoDefPo> boDefList = vo.getBoDefList();
		int version = 1;
		for (Iterator<BoDefPo> iterator = boDefList.iterator(); iterator.hasNext();) {
			BoDefPo boDefPo = iterator.next();
			// 生成version
			// 如果这个code已经存在则+1，然后update isMain
			version = boDefRepository.getVersionCountCode(boDefPo.getCode()).intValue() + 1;
			boDefPo.setVersion(version);
			// Each row is written as non-main and promoted by setMainVersion once its attributes
			// and any table exist. OBJECT types are left without a table.
			boDefPo.setIsMain("N");
			if (BoType.OBJECT.getValue().equals(boDefPo.getBoType())) {
				boDefPo.setIsCreateTable("N");
			}
			boDefDao.create(boDefPo);// isMain 和 CreateTable 都要更新
			setData(boDefPo);
			saveBoAttribute();
			if (BoType.OUT.getValue().equals(boDefPo.getBoType())) {
				genBoTable();//只有out才会生成，object保持是N，等待生成表
			}

			setMainVersion(boDefPo.getId());

		}
	}

	/**
	 * 批量修改业务对象所属分类
	 * 
	 * @param typeId
	 * @param defIds
	 */

	public void updateDefineType(String typeId, List<String> defIds) {
		// An empty list changes nothing. Each id is loaded, re-categorised and written back.
		if (BeanUtils.isEmpty(defIds)) {
			return;
		}
		BoDefPo po = null;
		for (String id : defIds) {
			po = boDefQueryDao.get(id);
			po.setTypeId(typeId);
			boDefDao.update(po);
		}
	}

	/**
	 * Each id is copied under a generated code and name, with its attributes only.
	 */
	public void copy(String[] defIds, boolean cascade, String curUserId) {

		if (BeanUtils.isEmpty(defIds)) {
			return;
		}

		for (String defId : defIds) {

			this.copy(defId, curUserId);

		}
	}

	/**
	 * Copies a single definition under the caller's code and name.
	 */
	public void copy(String defId, String defCode, String defName, boolean cascade, String curUserId) {

		if (BeanUtils.isEmpty(defId)) {
			return;
		}

		this.copy(defId, defCode, defName, curUserId);

	}
	
	/**
	 * 复制
	 * @param defId
	 * @param curUserId
	 * @return
	 */

	private BoDefPo copy(String defId, String curUserId) {
		// OUT definitions cannot be copied. The code and name get a "_" plus current-milliseconds
		// suffix, for example "order_" followed by the timestamp.
		BoDefPo po = boDefRepository.get(defId);
		if (BoType.OUT.getValue().equals(po.getBoType())) {
			throw new BoBaseException("外部数据源业务对象不能复制！");
		}
		
		return this.copy(curUserId, po.getCode() + "_" + DateUtil.getCurrentTimeInMillis(),
				po.getName() + "_" + DateUtil.getCurrentTimeInMillis(), po);

	}

	/**
	 * 复制
	 * @param curUserId
	 * @param defCode
	 * @param defName
	 * @param po
	 * @return
	 */
	private BoDefPo copy(String curUserId, String defCode, String defName, BoDefPo po) {
		// Loads the attributes so saveBoAttribute re-inserts them under the new id. The row is
		// written with boDefDao.create directly, so no sub-definitions or relations are copied.
		boDefRepository.loadAttr(po);

		po.setId(UniqueIdUtil.getId());
		po.setState(BoState.EXIST.getValue());
		po.setCode(defCode);
		po.setName(defName);
		po.setIsCreateTable("N");
		po.setVersion(1);
		po.setStatus(BoStatus.ACTIVED.value());

		po.setCreateBy(curUserId);
		po.setCreateTime(new Date());

		boDefDao.create(po);

		setData(po);
		saveBoAttribute();
		return po;
	}
	
	/**
	 * 复制
	 * @param defId
	 * @param defCode
	 * @param defName
	 * @param curUserId
	 * @return
	 */

	private BoDefPo copy(String defId, String defCode, String defName, String curUserId) {
		// Same OUT check as the generated-name variant, with the caller's code and name used as
		// given.
		BoDefPo po = boDefRepository.get(defId);
		if (BoType.OUT.getValue().equals(po.getBoType())) {
			throw new BoBaseException("外部数据源业务对象不能复制！");
		}
		return copy(curUserId, defCode, defName, po);
	}

}
