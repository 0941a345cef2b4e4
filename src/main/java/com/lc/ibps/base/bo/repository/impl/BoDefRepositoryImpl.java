/*
 * Serves business-object definitions. It wraps BoDefPo data in BoDef domain beans. It loads a
 * definition together with its table name, its attributes and their column field names, and,
 * recursively through relation records, its sub-definitions. Selected definitions are collected
 * into one BoDefImpExpVo, which the injected import/export strategy writes out as a single
 * timestamped XML file. Single definitions are turned into text and back through format-specific
 * strategies taken from BoDefStrategyFactory.
 */
package com.lc.ibps.base.bo.repository.impl;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.persistence.dao.BoAttrColumnQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoAttributeQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoDefQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoDefRelQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoTableQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoAttrColumnPo;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoDefRelPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.bo.persistence.vo.BoDefImpExpVo;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.bo.strategy.BoDefIepStrategy;
import com.lc.ibps.base.bo.strategy.BoDefStrategy;
import com.lc.ibps.base.bo.strategy.BoDefStrategyFactory;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.FileUtil;
import com.lc.ibps.base.core.util.time.TimeUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class BoDefRepositoryImpl extends
		AbstractRepository<String, BoDefPo, BoDef> implements BoDefRepository {

	@Resource
	private BoDefQueryDao boDefQueryDao;
	@Resource
	private BoTableQueryDao boTableQueryDao;
	@Resource
	private BoDefRelQueryDao boDefRelQueryDao;
	@Resource
	private BoAttrColumnQueryDao boAttrColumnQueryDao;
	@Resource
	private BoAttributeQueryDao boAttributeQueryDao;
	/** 用于执行默认的导入导出实现 */
	@Resource(name = "xmlBoDefIepStrategy")
	private BoDefIepStrategy iepStrategy;

	@Override
	public BoDef newInstance() {
		BoDefPo po = new BoDefPo();
		// The domain object comes from the application context and gets a fresh, empty PO as its
		// data.
		BoDef boDef = AppUtil.getBean(BoDef.class);
		boDef.setData(po);
		return boDef;
	}

	@Override
	public BoDef newInstance(BoDefPo po) {
		BoDef boDef = AppUtil.getBean(BoDef.class);
		boDef.setData(po);
		return boDef;
	}

	@Override
	protected IQueryDao<String, BoDefPo> getQueryDao() {
		return boDefQueryDao;
	}

	@Override
	public BoDefPo getByDefId(String defId) {
		BoDefPo boDefPo = boDefQueryDao.get(defId);
		if (BeanUtils.isEmpty(boDefPo)) {
			return null;
		}
		// The root's own id is the starting path, so its children are looked up under paths such
		// as "rootId.childId".
		return cascadeLoad(boDefPo.getId(), boDefPo);
	}

	/**
	 * <pre>
	 * 级联查询子业务对象
	 * 
	 * </pre>
	 * 
	 * @param path
	 * @param boDefPo
	 */
	private BoDefPo cascadeLoad(String path, BoDefPo boDefPo) {
		if (BeanUtils.isEmpty(boDefPo)) {
			return boDefPo;
		}
		// The path is the dot-separated chain of ids from the root to this node; findByPP is
		// called with this node's id and that path. For root "A" with child "B", the child
		// recurses with path "A.B".
		String defId = boDefPo.getId();
		// 获取表名
		BoTablePo tablePo= boTableQueryDao.getByDefCode(boDefPo.getCode(),boDefPo.getVersion());
		if(BeanUtils.isNotEmpty(tablePo)){
			boDefPo.setTblName(tablePo.getName());
		}
		// 查找属性
		List<BoAttributePo> attrList = boAttributeQueryDao.findByDefId(defId);
		// Field names are set on the attribute objects in place, so the returned list is not
		// needed.
		loadFieldName(attrList, defId);
		boDefPo.setAttrList(attrList);
		List<BoDefRelPo> relList = boDefRelQueryDao.findByPP(boDefPo.getId(),
				path);
		BoDefPo subBoDefPo = null;
		for (BoDefRelPo relPo : relList) {
			subBoDefPo = boDefQueryDao.get(relPo.getSubId());
			if (BeanUtils.isNotEmpty(subBoDefPo)) {
				subBoDefPo.setFk(relPo.getFk());
				subBoDefPo.setFromAttr(relPo.getFromAttr());

				// Uses the parent's attribute named by the relation's fromAttr, so the parent's
				// attribute list must already be set above.
				subBoDefPo.setFkRelAttribute(boDefPo.getAttr(relPo
						.getFromAttr()));

				subBoDefPo.setRelation(relPo.getRelation());
				// The child is fully loaded, with its own attributes and descendants, before it is
				// attached to this parent.
				cascadeLoad(path + "." + relPo.getSubId(), subBoDefPo);
				// The relation linking the child to this parent is kept on the child; addVoData
				// exports it from there.
				subBoDefPo.getBoDefRelList().add(relPo);
				boDefPo.addSubDef(subBoDefPo);
			}
		}
		return boDefPo;
	}

	@Override
	public boolean isExistsCode(String code, String isMain,String id) {
		return boDefQueryDao.isExistsCode(code, isMain, id);
	}

	@Override
	public Integer getVersionCountCode(String code) {
		// Counts the definitions stored under this code, which gives the number of its versions.
		return boDefQueryDao.count(b().a("code", code).p());
	}

	@Override
	public BoDefPo getByCode(String code) {
		BoDefPo boDefPo = boDefQueryDao.getByCode(code);
		if (BeanUtils.isEmpty(boDefPo)) {
			return null;
		}
		// Returns null when no definition has this code; otherwise the result is fully cascaded
		// like getByDefId.
		return cascadeLoad(boDefPo.getId(), boDefPo);
	}

	@Override
	public BoDefPo getByCode(String code, int version) {
		BoDefPo boDefPo = boDefQueryDao.getByCode(code, version);
		if (BeanUtils.isEmpty(boDefPo)) {
			return null;
		}
		return cascadeLoad(boDefPo.getId(), boDefPo);
	}

	/* (non-Javadoc)
	 * @see com.lc.ibps.base.bo.repository.BoDefRepository#isExistsCode(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean isExistsCode(String code, String isMain, String pid,
			String id) {
		return boDefQueryDao.isExistsCode(code, isMain, pid,id);
	}

	@Override
	public void exportBo(List<String> idList,String realFilePath) {
		File dir = new File(realFilePath);
		// Creates the target directory when it does not exist yet.
		if (!dir.exists() || (dir.exists() && dir.isFile())) {
			dir.mkdirs();
		}
		BoDefImpExpVo vo = new BoDefImpExpVo();
		String[] idArr = null;
		for (String id : idList) {
			// Semicolons are turned into colons, and the limit -1 keeps empty segments. For
			// example, "A;;C1,C2" gives ["A", "", "C1,C2"]: the definition, its parent ids and its
			// child ids. A single segment selects the whole tree below that id.
			idArr = id.replace(";", ":").split(":", -1);
			parseExport(vo, idArr);
		}
		// Every id in the list adds to the same value object, so one call writes exactly one file.
		String strXml = iepStrategy.load(vo);
		// The millisecond timestamp gives exports made at different moments distinct file names.
		String fileName = "boDef_"+ TimeUtil.getDate(System.currentTimeMillis(), "yyyyMMddHHmmssSSS") + "."+ DataFormat.XML.value();
		FileUtil.writeFile(realFilePath + File.separator + fileName, strXml);
	}

	/** 
	 * 解析导出对象数据信息
	 * @param vo
	 * @param idArr
	 */
	private void parseExport(BoDefImpExpVo vo, String[] idArr) {
		BoDefPo boDef = null;
		//直接选择业务对象节点
		if(idArr.length == 1){
			// With a single id, getByDefId loads the full cascade, so every descendant is exported
			// with it.
			boDef = getByDefId(idArr[0]);
			if (BeanUtils.isEmpty(boDef)) {
				return;
			}
			transSel(vo, boDef);
		// 下钻获取业务对象信息
		}else{
			// Multi-segment entries must have at least three segments, because idArr[1] and
			// idArr[2] are both read.
			transExportData(vo, idArr);
		}
		
	}

	private void transExportData(BoDefImpExpVo vo, String[] idArr) {
		// The inherited get loads the plain record with no children; attributes are added later by
		// loadAttr.
		BoDefPo boDef = get(idArr[0]);
		if (BeanUtils.isEmpty(boDef)) {
			return;
		}
		//查找boDef的父节点
		if(BeanUtils.isNotEmpty(idArr[1])){
			transPObject(vo, idArr[1], boDef);
		}
		//查找boDef的子节点
		if(BeanUtils.isNotEmpty(idArr[2])){
			transSObject(vo, idArr[2], boDef);
		}
		// 加载该节点下的字段
		boDef = loadAttr(boDef);
		// The node is added last, after transPObject has attached its parent relations, so those
		// relations are exported with it.
		addVoData(vo, boDef);
	}

	/** 
	 * 获取boDef的子节点
	 * @param vo
	 * @param sids
	 * @param boDef
	 */
	private void transSObject(BoDefImpExpVo vo, String sids, BoDefPo boDef) {
		BoDefPo subBoDef;
		// Child ids are comma-separated. Unknown ids are skipped.
		String[] subArr = sids.split(",");
		BoDefRelPo relPo = null;
		for (String sub : subArr) {
			subBoDef = get(sub);
			if(BeanUtils.isEmpty(subBoDef))
				continue;
			// 加载字段
			subBoDef = loadAttr(subBoDef);
			relPo = boDefRelQueryDao.getByPSID(boDef.getId(), subBoDef.getId());
			if(BeanUtils.isNotEmpty(relPo)){
				// Removing before adding keeps a single copy when the list already holds an equal
				// relation.
				subBoDef.getBoDefRelList().remove(relPo);
				subBoDef.getBoDefRelList().add(relPo);
			}
			addVoData(vo, subBoDef);
		}
	}

	/** 
	 * 获取boDef的父节点
	 * @param vo
	 * @param pids
	 * @param boDef
	 */
	private void transPObject(BoDefImpExpVo vo, String pids, BoDefPo boDef) {
		BoDefPo upBoDef;
		String[] upArr = pids.split(",");
		BoDefRelPo relPo = null;
		for (String up : upArr) {
			upBoDef = get(up);
			if(BeanUtils.isEmpty(upBoDef))
				continue;
			// 加载字段
			upBoDef = loadAttr(upBoDef);
			// Here the parent-to-node relation is stored on the selected node, not on the parent.
			relPo = boDefRelQueryDao.getByPSID(upBoDef.getId(), boDef.getId());
			if(BeanUtils.isNotEmpty(relPo)){
				boDef.getBoDefRelList().remove(relPo);
				boDef.getBoDefRelList().add(relPo);
			}
			addVoData(vo, upBoDef);
		}
	}

	/** 
	 * 直接选择业务对象时添加其子节点信息
	 * @param vo
	 * @param boDef
	 */
	private void transSel(BoDefImpExpVo vo, BoDefPo boDef) {
		// Children are added depth-first after their parent, each bringing its own relation list.
		addVoData(vo, boDef);
		List<BoDefPo> subList = boDef.getSubDefList();
		// Each child is added with its own sub-definitions and their relations, at any depth.
		if(BeanUtils.isNotEmpty(subList)){
			BoDefPo subBoDef;
			for(Iterator<BoDefPo> iterator = subList.iterator(); iterator.hasNext();){
				subBoDef = iterator.next();
				transSel(vo, subBoDef);
			}
		}
	}

	private void addVoData(BoDefImpExpVo vo, BoDefPo boDef) {
		// Both the definition and its relations go into the value object, so the import side can
		// rebuild the links.
		vo.addBoDef(boDef);
		vo.addBoDefRelList(boDef.getBoDefRelList());
	}

	private List<BoAttributePo> loadFieldName(List<BoAttributePo> attrList,
			String defId) {
		if (BeanUtils.isEmpty(attrList))
			return attrList;
		// Attributes with no column mapping fall back to using their code as the field name.
		Map<String, BoAttrColumnPo> map = parseAttrColumn(defId);
		BoAttrColumnPo acPo = null;
		for (BoAttributePo attr : attrList) {
			acPo = map.get(attr.getCode());
			if (BeanUtils.isEmpty(acPo)) {
				attr.setFieldName(attr.getCode());
				continue;
			}
			attr.setFieldName(acPo.getFieldName());
		}
		return attrList;
	}

	private Map<String, BoAttrColumnPo> parseAttrColumn(String defId) {
		Map<String, BoAttrColumnPo> map = new HashMap<>();
		List<BoAttrColumnPo> attrColumnList = boAttrColumnQueryDao
				.findByDefId(defId);
		if (BeanUtils.isEmpty(attrColumnList)) {
			return map;
		}
		for (BoAttrColumnPo boAttrColumnPo : attrColumnList) {
			// When two column records share an attribute code, the later one wins.
			map.put(boAttrColumnPo.getAttrCode(), boAttrColumnPo);
		}
		return map;
	}

	/**
	 * 通过BoDefPo加载属性对象到BoDefPo的属性列表中
	 * 
	 * @param boDefPo
	 * @return
	 */
	@Override
	public BoDefPo loadAttr(BoDefPo boDefPo) {
		if (BeanUtils.isEmpty(boDefPo)) {
			return boDefPo;
		}
		String defId = boDefPo.getId();
		// Unlike cascadeLoad, this fills only the attributes; the table name and sub-definitions
		// are left untouched.
		List<BoAttributePo> attrList = boAttributeQueryDao.findByDefId(defId);
		loadFieldName(attrList, defId);
		boDefPo.setAttrList(attrList);
		return boDefPo;
	}

	@Override
	public String load(BoDefPo boDef, DataFormat dataFormat) {
		// An unsupported format yields null instead of an exception.
		BoDefStrategy strategy = BoDefStrategyFactory.get(dataFormat);
		if (BeanUtils.isEmpty(strategy)) {
			return null;
		}
		return strategy.load(boDef);
	}

	@Override
	public BoDefPo parse(String str, DataFormat dataFormat) {
		BoDefStrategy strategy = BoDefStrategyFactory.get(dataFormat);
		if (BeanUtils.isEmpty(strategy)) {
			return null;
		}
		return strategy.parse(str);
	}

	@Override
	public List<BoDefPo> findById(String id, String dataType) {
		// Only "sub", ignoring case, selects the sub-id lookup; any other value, including null,
		// searches by parent id.
		if("sub".equalsIgnoreCase(dataType))
			return boDefQueryDao.findBySubId(id);
		else
			return boDefQueryDao.findByParentId(id);
	}

	@Override
	public List<BoDefPo> findByCode(String code) {
		return boDefQueryDao.findByCode(code);
	}

	@Override
	public List<BoDefPo> findByCode(String code, String dataType) {
		List<String> ids = new ArrayList<String>();
		// Relations are gathered for every version that shares the code.
		List<BoDefPo> currBoDefs = boDefQueryDao.findByCode(code);
		if(BeanUtils.isEmpty(currBoDefs)){
			return null;
		}
		List<BoDefRelPo> relList = null;
		for(BoDefPo po : currBoDefs){
			if("sub".equalsIgnoreCase(dataType))
				relList = boDefRelQueryDao.findBySubId(po.getId());
			else
				relList = boDefRelQueryDao.findByParentId(po.getId());
			if(BeanUtils.isEmpty(relList)){
				continue;
			}
			for(BoDefRelPo rel : relList){
				if("sub".equalsIgnoreCase(dataType)){
					// Removing before adding keeps each id once even when several versions share
					// the related definition. In "sub" mode the parents are collected; otherwise
					// the subs are.
					ids.remove(rel.getParentId());
					ids.add(rel.getParentId());
				}else{
					ids.remove(rel.getSubId());
					ids.add(rel.getSubId());
				}
			}
		}
		// Returns null rather than an empty list when nothing is related.
		return BeanUtils.isEmpty(ids)?null:boDefQueryDao.findByIds(ids);
	}
}
