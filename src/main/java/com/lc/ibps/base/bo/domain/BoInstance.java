/*
 * Saves and deletes business-object form data in one of three modes: rows in the generated
 * physical tables, a single instance record, or both. A table save first formats the form data,
 * which means filling auto numbers and reformatting custom dates, including dates inside inner
 * sub-tables. It then loads the table generated for the definition and prunes columns the
 * definition lacks. It decides between add and update by reading the stored row, and runs the SQL
 * maps built by PhysicalTableDataHandler on the JdbcTemplate for each map's data source alias. An
 * instance save builds a BoInstancePo and creates or updates it through the DAO. Auto numbers
 * drawn during a save are handed back to the identifier service when a later step throws.
 */
package com.lc.ibps.base.bo.domain;

import com.lc.ibps.api.bo.constants.BoType;
import com.lc.ibps.api.bo.constants.FieldType;
import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.bo.handler.PhysicalTableDataHandler;
import com.lc.ibps.base.bo.model.BoResultVo;
import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.bo.model.SqlMapVo;
import com.lc.ibps.base.bo.persistence.builder.BoInstanceBuilder;
import com.lc.ibps.base.bo.persistence.dao.BoAttrColumnQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoColumnQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoInstanceDao;
import com.lc.ibps.base.bo.persistence.dao.BoInstanceQueryDao;
import com.lc.ibps.base.bo.persistence.dao.BoTableDao;
import com.lc.ibps.base.bo.persistence.dao.BoTableQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoAttrColumnPo;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoInstancePo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.bo.repository.BoInstanceRepository;
import com.lc.ibps.base.bo.repository.BoTableRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.datasource.dynamic.DataSourceUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.db.util.TableMetaUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.identifier.api.IIdentifierService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * <pre> 
 * 描述：BoInstance 服务实现
 * </pre>
 */
@Transactional
@Scope("prototype")
public class BoInstance extends  AbstractDomain<String, BoInstancePo>{
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Resource
	private BoInstanceDao boInstanceDao;
	@Resource
	private BoInstanceQueryDao boInstanceQueryDao;
	@Resource
	private BoInstanceRepository boInstanceRepository;
	@Resource
	private BoTableDao boTableDao;
	@Resource
	private BoTableQueryDao boTableQueryDao;
	@Resource
	private BoTable boTableDomain;
	@Resource
	private BoTableRepository boTableRepository;
	@Resource
	private BoDefRepository boDefRepository;
	@Resource
	private BoColumnQueryDao boColumnQueryDao;
	@Resource
	private BoAttrColumnQueryDao boAttrColumnQueryDao;
	@Resource
	private PhysicalTableDataHandler physicalTableDataHandler;
	
	@Autowired
	private IIdentifierService identityService;
	
	@Resource
	private JdbcTemplate jdbcTemplate;
	
	/**
	 * Cache of JdbcTemplates for non-default data sources, keyed by alias and filled lazily by
	 * getJdbcTemplate. The default alias is never stored here, and with prototype scope each bean
	 * instance keeps its own cache.
	 */
	private Map<String, JdbcTemplate> jdbcTemplate4otherDsMap = new ConcurrentHashMap<String, JdbcTemplate>();
	
	/**
	 * Returns the injected template for an empty alias or one equal to the default alias, ignoring
	 * case. Any other alias is served from the cache, or looked up once through TableMetaUtil and
	 * cached. The method is synchronized, so the check and the put happen under one lock per
	 * instance.
	 */
	private synchronized JdbcTemplate getJdbcTemplate(String dsAlias){
	    if(StringUtil.isEmpty(dsAlias) || DataSourceUtil.getDefaultDsAlias().equalsIgnoreCase(dsAlias)){
	        return jdbcTemplate;
	    } else {
	        if(jdbcTemplate4otherDsMap.containsKey(dsAlias)){
	            return jdbcTemplate4otherDsMap.get(dsAlias);
	        } else {
	            JdbcTemplate jdbcTemplateOther = TableMetaUtil.getJdbcTemplateByDsAlias(dsAlias);
	            jdbcTemplate4otherDsMap.put(dsAlias, jdbcTemplateOther);
	            return jdbcTemplateOther;
	        }
	    }
	}

	@Override
	protected void init() {
		// Hands boInstanceDao to the superclass through setDao, so the inherited domain operations
		// work on instance records.
		super.setDao(boInstanceDao);
	}
	
	/**
	 * <pre>
	 * 按保存模式保存表单数据 <br>
	 * table：保存到物理表 <br>
	 * instance：保存到DataInstance <br>
	 * all：两者都保存
	 * </pre>
	 * @param saveMode
	 * @param dataObject
	 */
	public BoResultVo saveDataObjectModel(String saveMode, DataObjectModel dataObject) {
		StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.start");
		// The result stays null when dataObject is empty, and also for a save mode that matches
		// none of the three branches, e.g. "db".
		BoResultVo boResult = null;
		if(BeanUtils.isEmpty(dataObject)){
			return boResult;
		}
		
		// Mode names are compared ignoring case, so "TABLE" and "table" take the same branch.
		if("table".equalsIgnoreCase(saveMode)){
			StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.saveBoData2Table");
			boResult = saveBoData2Table(dataObject);
		} else if("instance".equalsIgnoreCase(saveMode)){
			StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.saveBoData2Instance");
			boResult = saveBoData2Instance(dataObject, true);
		} else if("all".equalsIgnoreCase(saveMode)){
			// The table save runs first, so if it throws, the instance save is never reached.
			boResult = saveBoData2Table(dataObject);
			// In "all" mode the instance result replaces the table result, so the returned action
			// and id come from the instance save, and the save mode is then set back to "all".
			// formatFormData runs only in the table save, so dates already formatted there are not
			// parsed again with their custom pattern.
			boResult = saveBoData2Instance(dataObject, false);
			boResult.setSaveMode(saveMode);
		}
		
		return boResult;
	}
	
	/**
	 * Writes the main record and its sub-table records to physical tables and reports whether the
	 * call was an add or an update. The result id is the main record's key.
	 */
	private BoResultVo saveBoData2Table(DataObjectModel dataObject) {
		BoResultVo boResult = new BoResultVo();
		boResult.setSaveMode("table");
		StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.saveBoData2Table.formatFormData");
		// Runs before the try block and returns the auto-number aliases drawn while formatting, so
		// the catch below can hand them back.
		List<String> list = this.formatFormData(dataObject);
		SqlMapVo mainVo = null;
		try {
			//1，取数据
			StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.saveBoData2Table.instData2Map");
			Map<String, Object> instDataMap = dataObject.instData2Map();
			
			//2，获取BoDef及BoTable
			BoDefPo boDef = dataObject.getBoDef();
			StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.saveBoData2Table.getByDefCode");
			// The table is looked up by both definition code and version, so data saved under
			// version 2 is written to that version's table.
			BoTablePo boTable = boTableRepository.getByDefCode(boDef.getCode(), boDef.getVersion());
			if(BeanUtils.isEmpty(boTable)){
				throw new BoBaseException("\u4e1a\u52a1\u5bf9\u8c61\u672a\u751f\u6210\u7269\u7406\u8868");
			}
			
			//3,剔除表中BoDef不存在的字段
			StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.saveBoData2Table.filterTableColumn");
			// Removes, in place on this boTable, every column whose attribute code matches no
			// attribute of the definition, including sub-table columns, before SQL is generated.
			this.filterTableColumn(boTable, boDef);
			
			String pkColumn;
			//主键列若有对应的属性，则使用属性编码
			StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.saveBoData2Table.getPkColumn");
			// Uses the physical key column name unless an attribute is mapped to it. For example,
			// key column ID_ mapped to attribute id makes the lookup key "order.id" for definition
			// code order.
			pkColumn = boTable.getPkColumn();
			BoAttrColumnPo attrColumnPo = boAttrColumnQueryDao.getByDefIdTableIdFieldName(boDef.getId(), boTable.getId(), boTable.getPkColumn());
			if(BeanUtils.isNotEmpty(attrColumnPo)) {
				pkColumn = attrColumnPo.getAttrCode();
			}
			
			String pkCol = boDef.getCode()+"."+pkColumn;
			String id = dataObject.getString(pkCol);
			logger.debug("sql create id = {}, data = {}", id, instDataMap);
			List<SqlMapVo> sqlMaps = null;
			// Starts as add and only becomes upd when a stored row with data is found below.
			String action = "add";
			// Tenant, user, client IP, version and data status travel to genSqlMap alongside the
			// form data.
			Map<String, Object> extAttr = new HashMap<String, Object>();
			extAttr.put("tenantId", dataObject.getTenantId());
			extAttr.put("userId", dataObject.getCurUserId());
			extAttr.put("ip", dataObject.getOptIp());
			extAttr.put("version", dataObject.getVersion());
			extAttr.put("dataStatus", dataObject.getDataStatus());
			// Without a key value this is a new row, so the main map entry under the definition
			// code receives the data object's id as its key.
			if(StringUtil.isEmpty(id)){
				StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.saveBoData2Table.get");
				//4，新增时主键取数据对象ID
				((Map<String, Object>)instDataMap.get(boDef.getCode())).put(pkColumn, dataObject.getId());
			} else {
				StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.saveBoData2Table.getDataObject");
				// A supplied key does not by itself mean update. The stored row is read, and only
				// non-empty JSON data switches the action to upd; otherwise the row is inserted
				// with the caller's key.
				DataObjectModel data = boInstanceRepository.getDataObjectModel("table", id, boDef.getCode(), boDef.getVersion());
				String d = data.getData();
				if(BeanUtils.isNotEmpty(d) && JsonUtil.isNotEmpty(JSONObject.fromObject(d))) {
					action = "upd";
				}
			}
			StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.saveBoData2Table.genSqlMap");
			sqlMaps = physicalTableDataHandler.genSqlMap(boTable, instDataMap, action, extAttr);
			boResult.setAction(action);

			//5，执行sql
			mainVo = null;
			// Each SQL map runs as a JDBC batch on its own data source. The map flagged as main is
			// kept so its key can become the result id.
			if(BeanUtils.isNotEmpty(sqlMaps)) {
				StopWatchUtil.stopAndStartNew("BpmInstController","start", "getBpmStartEvent.PREV.addBusRel.handSaveBoData.save.saveDataObject.saveBoData2Table.batchUpdate");
				for(SqlMapVo sqlMap : sqlMaps) {
					if(sqlMap.isMain()){
						mainVo = sqlMap;
					}
					// Logs only the first parameter set of the batch.
					logger.debug("=====> sql={}, params={}", sqlMap.getSql(), Arrays.toString(sqlMap.getParams().get(0)));
					getJdbcTemplate(sqlMap.getDsAlias()).batchUpdate(sqlMap.getSql(), sqlMap.getParams());
				}
			}
		} catch (Exception e) {
			// On any failure the drawn auto numbers are recovered and the same exception is
			// rethrown.
			this.recoverAutoNumbers(list);
			throw e;
		}
		
		//6，返回
		boResult.setResultId(BeanUtils.isNotEmpty(mainVo) ? mainVo.getMainKey() : dataObject.getId());
		boResult.setBoDef(dataObject.getBoDef());
		boResult.setDataObject(dataObject);
		
		return boResult;
	}

	/**
	 * 格式化数据
	 * @param dataObject
	 * @return 需要回滚的流水号别名列表
	 */
	private List<String> formatFormData(DataObjectModel dataObject) {		
		String options =  dataObject.getFormOptions();
		List<String> list = new ArrayList<String>();
		// Missing options, or options that are not a JSON object, leave the data untouched and
		// return an empty list.
		if(JsonUtil.isEmpty(options) || !JsonUtil.isJsonObject(options)){
			return list;
		}
		
		// Once form options are present, the BoDef is required, because its code prefixes every
		// data key.
		if(BeanUtils.isEmpty(dataObject.getBoDef())){
			throw new BoBaseException("\u4e1a\u52a1\u5bf9\u8c61\u6570\u636e\u4e22\u5931\uff01");
		}
		JSONObject formOptons = JSONObject.fromObject(options);
		// Only the "fields" array is read; an empty one means nothing to format.
		JSONArray fields = JsonUtil.getJSONArray(formOptons, "fields");
		if(JsonUtil.isEmpty(fields)) {
			return list;
		}
		
		// 更改字段数据
		String code = dataObject.getBoDef().getCode();
		Iterator<JSONObject> item = fields.iterator();
		while (item.hasNext()) {
			JSONObject json = item.next();

			String name = JsonUtil.getString(json, "name");
			String fieldType = JsonUtil.getString(json, "field_type");
			JSONObject fieldOptions = JsonUtil.getJSONobject(json, "field_options");
			
			// 判断是否有有field_options属性
			if (JsonUtil.isEmpty(fieldOptions)) {
				// A field with no field_options is never formatted, whatever its type.
				continue;
			}
			
			// 字段键
			String key = code + "." + name;
			
			//如果为自动流水号字段的话，则生成流水号
			if (FieldType.AUTO_NUMBER.key().equalsIgnoreCase(fieldType)) {
				// 是否有初始化标识
				boolean init = JsonUtil.getBoolean(fieldOptions, "init");
				// An auto-number field is skipped when its init flag is true or when the form
				// already holds a value. Otherwise the next number for its identity alias is
				// written in, and the alias is recorded for recovery.
				if (init) {
					continue;
				}
				
				// 判断表单值是否为空
				Object value = dataObject.get(key);
				if (BeanUtils.isNotEmpty(value)) {
					continue;
				}
				
				// 生成流水号
				String identity = JsonUtil.getString(fieldOptions, "identity");
				value = genAutoNumber(identity);
				
				// 更改实例数据
				dataObject.set(code + "." + name, value);
				
				// One alias is recorded per number drawn, so two fields sharing an alias appear
				// twice and are recovered twice.
				list.add(identity);
			} else if (FieldType.DATE_PICKER.key().equalsIgnoreCase(fieldType)) {
				Object value = dataObject.get(key);
				if(BeanUtils.isEmpty(value)) {
					continue;
				}
						
				// 格式化日期类型的数据
				String datefmtType = JsonUtil.getString(fieldOptions, "datefmt_type");
				// Only the custom format type is rewritten. The value is parsed with the field's
				// own pattern and formatted again with DateFormatUtil's default pattern. If
				// parsing fails, the error is logged and the original value is written back.
				if("custom".equalsIgnoreCase(datefmtType)){
					String datefmt = JsonUtil.getString(fieldOptions, "datefmt");
					try {
						Date date = DateFormatUtil.parse(value.toString(), datefmt);
						value = DateFormatUtil.format(date);
					} catch (ParseException e) {
						logger.error(e.getMessage(), e);
					}
					
					//更改实例数据
					dataObject.set(code + "." + name, value);
				}
			//table类型的内部子表，日期类型处理
			}else if (FieldType.TABLE.key().equalsIgnoreCase(fieldType)) {
				// Inner sub-tables are stored inside the main data, so their date columns are
				// handled separately.
				subFormatFormData(dataObject, fieldOptions, code, name);
			}
		}
		return list;
	
	}

	/**
	 * 内部子表日期类型处理
	 * @param dataObject
	 * @param sub
	 * @param code
	 * @param name
	 */
	private void subFormatFormData(DataObjectModel dataObject, JSONObject sub,
			String code, String name) {
		// Reads the inner sub-table value by field name from the data JSON and does nothing if
		// that name is absent. The value is treated as an array of rows when its string form is a
		// JSON array, otherwise as one row object.
		JSONArray columns = JsonUtil.getJSONArray(sub, "columns");
		String subCode = code + "." + name ;
		JSONObject data = JSONObject.fromObject(dataObject.getData());
		if(data.containsKey(name)){
			JSONArray subdatas = null;
			JSONObject subdataObj = null;
			if(JsonUtil.isJsonArray(data.getString(name))){
				subdatas = JsonUtil.getJSONArray(data, name);
			}else{
				subdataObj = JsonUtil.getJSONobject(data, name);
			}
			Iterator<JSONObject> subitem = columns.iterator();
			while (subitem.hasNext()) {
				JSONObject subJson = subitem.next();
				String subName = JsonUtil.getString(subJson, "name");
				String subFieldType = JsonUtil.getString(subJson, "field_type");
				JSONObject subFieldOptions = JsonUtil.getJSONobject(subJson, "field_options");
				
			    // 判断是否有有field_options属性
				if (JsonUtil.isEmpty(subFieldOptions)) {
					continue;
				}
				
				// Each date-picker column that has options is reformatted in every row, or in the
				// single row object.
				if (FieldType.DATE_PICKER.key().equalsIgnoreCase(subFieldType)) {
					if(subdatas != null){
						Iterator<JSONObject> subdata = subdatas.iterator();
						while (subdata.hasNext()) {
							JSONObject subDataJson = subdata.next();
							jsonFormatData(subDataJson, subFieldOptions,
									subName);
						}
					}
					if(subdataObj != null){
						jsonFormatData(subdataObj, subFieldOptions,
								subName);
					}
				
				}
			}
			
			// 更改实例数据
			if(subdatas != null){
				// Rows are written back under "code.name" as a JSONArray, while a single row
				// object is written back as its string form.
				dataObject.set(subCode, subdatas);
			}
			if(subdataObj != null){
				dataObject.set(subCode, subdataObj.toString());
			}
		}
			
	}

	/**
	 * 保存数据到DataInstance
	 * 1，判断defId
	 * 2，特殊数据单独处理
	 * 3，新建或更新DataInstance
	 * @param dataObject
	 */
	private BoResultVo saveBoData2Instance(DataObjectModel dataObject, boolean format) {
		// Creates or updates the single instance record holding the whole data object.
		BoResultVo boResult = new BoResultVo();
		boResult.setSaveMode("instance");
		//1，判断defId
		BoDefPo boDef = null;
		String defId = dataObject.getDefId();
		// The definition id comes from the data object, or else from its BoDef, which must already
		// carry an id. boDef is only filled on this path, so the result carries a BoDef only when
		// defId was missing.
		if(BeanUtils.isEmpty(defId)){
			boDef = dataObject.getBoDef();
			defId = boDef.getId();
			if(BeanUtils.isEmpty(defId)){
				throw new BoBaseException("\u4fdd\u5b58DataObject\u5230\u6570\u636e\u5e93\u4e4b\u524d\u9700\u8981\u53d1\u5e03\u5bf9\u5e94\u7684BoDef");
			}
			dataObject.setDefId(defId);
		}
		//2，特殊数据单独处理
		List<String> list = format ? this.formatFormData(dataObject) : new ArrayList<String>();
		try {
			String instanceId = dataObject.getId();
			BoInstancePo instance = null;
			//3，根据instanceId判断是新建还是更新
			if(BeanUtils.isEmpty(instanceId)){
				//新建
				String id = UniqueIdUtil.getId();
				dataObject.setId(id);
				dataObject.setCreateTime(new Date());
				instance = BoInstanceBuilder.build(dataObject);
				boInstanceDao.create(instance);
				boResult.setAction("add");
			} else{
				//更新
				instance = BoInstanceBuilder.build(dataObject);
				boInstanceDao.update(instance);
				boResult.setAction("upd");
			}
		} catch (Exception e) {
			this.recoverAutoNumbers(list);
			throw e;
		}
		
		//返回
		boResult.setResultId(dataObject.getId());
		boResult.setBoDef(boDef);
		boResult.setDataObject(dataObject);
		
		return boResult;
	}

	/**
	 * 子表日期数据格式化
	 * @param subDataJson
	 * @param subFieldOptions
	 * @param subName
	 */
	private void jsonFormatData(JSONObject subDataJson,
			JSONObject subFieldOptions, String subName) {
		// Reads one row's cell for the column. Empty cells and non-custom format types are left as
		// they are. After a custom reparse the cell is overwritten, keeping the original text when
		// parsing fails.
		String value = JsonUtil.getString(subDataJson, subName);
		if(StringUtil.isNotEmpty(value) ){
			// 格式化日期类型的数据
			String datefmtType = JsonUtil.getString(subFieldOptions, "datefmt_type");
			if("custom".equalsIgnoreCase(datefmtType)){
				String datefmt = JsonUtil.getString(subFieldOptions, "datefmt");
				try {
					Date date = DateFormatUtil.parse(value, datefmt);
					value = DateFormatUtil.format(date);
				} catch (ParseException e) {
					logger.error(e.getMessage(), e);
				}
				subDataJson.element(subName, value);
			}
		}
	}
	
	/**
	 * 生成流水号
	 * @param identity
	 * @return
	 */
	private String genAutoNumber(String identity) {
		// An empty alias throws before the identifier service is called.
		if(BeanUtils.isEmpty(identity)){
			throw new BoBaseException("\u672a\u83b7\u53d6\u6d41\u6c34\u53f7\u53c2\u6570\uff01");
		}
		// A successful result yields the next number for the alias. A failed result throws a
		// BaseException carrying the service's cause.
		APIResult<String> identityResult = identityService.getNextIdByAlias(identity);
		if(identityResult.isSuccess()){
            return identityResult.getData();
		} else {
			throw new BaseException(identityResult.getCause());
		}
	}
	
	/**
	 * 回收已获取的流水号
	 */
	private void recoverAutoNumbers(List<String> list){
		// A null or empty list means nothing was drawn.
		if(BeanUtils.isEmpty(list)){
			return;
		}
		
		// Each recorded alias is recovered in order. The first failed recovery throws, and the
		// remaining aliases are not recovered.
		for(String identity : list){
			APIResult<?> result = identityService.recoverByAlias(identity);
			if(!result.isSuccess()){
				throw new BaseException(result.getCause());
			}
		}
	}
	
	/**
	 * <pre>
	 * Table中存在，而BoDef中不存在的字段将被删除
	 * </pre>
	 * @param boTable
	 * @param boDef
	 */
	private void filterTableColumn(BoTablePo boTable, BoDefPo boDef){
		// Returns quietly when either side is null. This also covers a sub definition whose table
		// is not found by name.
		if(BeanUtils.isEmpty(boTable) || BeanUtils.isEmpty(boDef)){
			return;
		}
		
		List<Column> colList = boTable.getColumnList();
		List<BoAttributePo> attrList = boDef.getAttrList();
		Column col = null;
		
		// Removal goes through the iterator so the column list is pruned in place while being
		// walked.
		Iterator<Column> ite = colList.iterator();
		while(ite.hasNext()){
			col = ite.next();
			if(isExsit(attrList, col)){
				continue;
			}
			ite.remove();
		}
		
		//需要处理子表的情况
		List<BoDefPo> subDefList = boDef.getSubDefList();
		if(BeanUtils.isNotEmpty(subDefList)){
			// For sub definitions whose BoType is not OUT, the table name prefix comes from
			// business.table.profix with default T_, so sub code item is looked up as T_item.
			String profix = "";
			BoTablePo subBoTable = null;
			String subTableName = null;
			for(BoDefPo defPo : subDefList){
				if(!BoType.OUT.getValue().equals(defPo.getBoType())){
					profix = AppUtil.getProperty("business.table.profix", "T_",true);
				}
				subTableName = profix + defPo.getCode();
				subBoTable = boTable.getSubTableByName(subTableName);
				// Sub table columns are checked against the attribute list of the sub definition.
				this.filterTableColumn(subBoTable, defPo);
			}
		}
	}
	
	/**
	 * A column is kept only when some attribute code equals its attrCode exactly; a column with no
	 * attrCode never matches.
	 */
	private boolean isExsit(List<BoAttributePo> attrList, Column col){
		for(BoAttributePo attr : attrList){
			if(attr.getCode().equals(col.getAttrCode())){
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Without a version, the table is found by code alone and its own defVersion is used to read
	 * the rows.
	 */
	public void removeDataObject(String saveMode, String code, String[] ids){
		if("table".equalsIgnoreCase(saveMode)){
			this.removeBoDataFromTable(code, ids);
		} else if("instance".equalsIgnoreCase(saveMode)){
			this.removeBoDataFromInstance(ids);
		} else if("all".equalsIgnoreCase(saveMode)){
			this.removeBoDataFromTable(code, ids);
			this.removeBoDataFromInstance(ids);
		}
	} 
	
	private void removeBoDataFromInstance(String[] ids) {
		// Instance records are deleted by the same ids given for the table rows.
		boInstanceDao.deleteByIds(ids);
	}

	private void removeBoDataFromTable(String code, String[] ids) {
		BoTablePo boTable = boTableRepository.getByDefCode(code);
		if (BeanUtils.isEmpty(boTable)) {
			throw new BoBaseException("\u4e1a\u52a1\u5bf9\u8c61\u672a\u751f\u6210\u7269\u7406\u8868");
		}
		this.removeBoDataFromTable(code, boTable.getDefVersion(), ids, boTable);
	}
	
	public void removeDataObject(String saveMode, String code, Integer version, String[] ids){
		if("table".equalsIgnoreCase(saveMode)){
			this.removeBoDataFromTable(code, version, ids);
		} else if("instance".equalsIgnoreCase(saveMode)){
			this.removeBoDataFromInstance(ids);
		} else if("all".equalsIgnoreCase(saveMode)){
			this.removeBoDataFromTable(code, version, ids);
			this.removeBoDataFromInstance(ids);
		}
	}
	
	private void removeBoDataFromTable(String code, Integer version, String[] ids) {
		// A missing version defaults to 1.
		if (BeanUtils.isEmpty(version)) {
			version = 1;
		}
		BoTablePo boTable = boTableRepository.getByDefCode(code, version);
		if (BeanUtils.isEmpty(boTable)) {
			throw new BoBaseException("\u4e1a\u52a1\u5bf9\u8c61\u672a\u751f\u6210\u7269\u7406\u8868");
		}
		this.removeBoDataFromTable(code, version, ids, boTable);
	}

	/**
	 * Each id is reloaded from the table so the handler can build delete SQL from the stored data,
	 * including sub-table rows. No extAttr is passed, and an id that yields no SQL is skipped.
	 */
	private void removeBoDataFromTable(String code, Integer version, String[] ids, BoTablePo boTable) {
		DataObjectModel dataObject = null;
		Map<String, Object> instDataMap = null;
		for (String pk : ids) {
			dataObject = boInstanceRepository.getDataObjectModel("table", pk, code, version);
			instDataMap = dataObject.instData2Map();
			List<SqlMapVo> sqlMaps = physicalTableDataHandler.genSqlMap(boTable, instDataMap, "del", null);
			// 执行sql
			if(BeanUtils.isEmpty(sqlMaps)) {
				continue;
			}
			for(SqlMapVo sqlMap : sqlMaps) {
				logger.debug("=====> sql={}, params={}", sqlMap.getSql(), Arrays.toString(sqlMap.getParams().get(0)));
				// Delete statements run as batches on the data source named by each SQL map.
				getJdbcTemplate(sqlMap.getDsAlias()).batchUpdate(sqlMap.getSql(), sqlMap.getParams());
			}
		}
	}
}
