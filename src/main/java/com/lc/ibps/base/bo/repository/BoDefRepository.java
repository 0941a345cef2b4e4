/*
 * Declares access to business object definitions: building BoDef domain objects, reading
 * definitions by id, code and version, checking whether a code is taken, exporting to XML, and
 * converting definitions to and from text in a given DataFormat.
 */
package com.lc.ibps.base.bo.repository;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;

import java.util.List;

/**
 * 业务对象定义仓库
 */
public interface BoDefRepository {

	BoDef newInstance();

	BoDef newInstance(BoDefPo po);

	BoDefPo get(String id);

	/** 定义及其属性、字段名与各层子对象 */
	BoDefPo getByDefId(String defId);

	boolean isExistsCode(String code, String isMain, String id);

	boolean isExistsCode(String code, String isMain, String pid, String id);

	/** 此编码已存的版本数 */
	Integer getVersionCountCode(String code);

	/** 主版本 */
	BoDefPo getByCode(String code);

	/**
	 * Takes a primitive version. BoInstanceRepositoryImpl calls this only when its version is
	 * non-null, and getByCode(code) otherwise.
	 */
	BoDefPo getByCode(String code, int version);

	/** idList 的每项为 id，或 "id:父id,...:子id,..."，导出到目录下的一个 XML 文件 */
	void exportBo(List<String> idList, String realFilePath);

	BoDefPo loadAttr(BoDefPo boDefPo);

	String load(BoDefPo boDef, DataFormat dataFormat);

	BoDefPo parse(String str, DataFormat dataFormat);

	/** dataType 为 "sub" 时取父对象，否则取子对象 */
	List<BoDefPo> findById(String id, String dataType);

	List<BoDefPo> findByCode(String code);

	List<BoDefPo> findByCode(String code, String dataType);
}
