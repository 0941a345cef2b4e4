/*
 * The root object that XStream reads and writes under the alias "bo"; it collects definitions and
 * relations for export and import.
 */
package com.lc.ibps.base.bo.persistence.vo;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoDefRelPo;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务对象导入导出的数据：定义与关系，同一 id 只收一次
 */
public class BoDefImpExpVo {
	private List<BoDefPo> boDefList = new ArrayList<>();
	private List<BoDefRelPo> boDefRelList = new ArrayList<>();

	public List<BoDefPo> getBoDefList() {
		return boDefList;
	}

	public void setBoDefList(List<BoDefPo> boDefList) {
		this.boDefList = boDefList;
	}

	public List<BoDefRelPo> getBoDefRelList() {
		return boDefRelList;
	}

	public void setBoDefRelList(List<BoDefRelPo> boDefRelList) {
		this.boDefRelList = boDefRelList;
	}

	public void addBoDef(BoDefPo boDef) {
		// Ids are compared with equals, so every listed definition needs a non-null id. The first
		// instance with a given id is kept and later ones are ignored.
		for (BoDefPo po : boDefList) {
			if (po.getId().equals(boDef.getId())) {
				return;
			}
		}
		boDefList.add(boDef);
	}

	public void addBoDefRelList(List<BoDefRelPo> relList) {
		for (BoDefRelPo rel : relList) {
			// contains relies on BoDefRelPo.equals, which compares ids, so a relation with a null
			// id is always added.
			if (!boDefRelList.contains(rel)) {
				boDefRelList.add(rel);
			}
		}
	}
}
