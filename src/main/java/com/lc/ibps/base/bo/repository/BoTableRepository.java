/*
 * Declares access to business object tables: building BoTable domain objects and reading tables by
 * id or by definition code and version.
 */
package com.lc.ibps.base.bo.repository;

import com.lc.ibps.base.bo.domain.BoTable;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;

import java.util.List;

/**
 * 业务对象表仓库
 */
public interface BoTableRepository {

	BoTable newInstance();

	BoTable newInstance(BoTablePo po);

	BoTablePo get(String id);

	/** 表及其列与各层子表 */
	BoTablePo getById(String id);

	BoTablePo getByDefCode(String defCode);

	/**
	 * BoInstanceRepositoryImpl picks this overload when a version is given.
	 */
	BoTablePo getByDefCode(String defCode, Integer defVersion);

	BoTablePo getByDefCodeWithOutColumn(String defCode);

	/** 由定义生成表的元数据，不写库 */
	BoTablePo convertBoTable(BoDefPo boDef);

	List<BoTablePo> findByMainBodef();
}
