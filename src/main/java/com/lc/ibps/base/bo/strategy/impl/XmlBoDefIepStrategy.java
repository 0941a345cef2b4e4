/*
 * Converts export data to and from XML. load keeps the definition list as it is and writes a copy
 * of each relation, with its dot-separated id path rewritten as codes. Codes come from the
 * exported definitions first and from BoDefQueryDao otherwise. parse reads the XML back unchanged.
 */
package com.lc.ibps.base.bo.strategy.impl;

import com.lc.ibps.base.bo.persistence.dao.BoDefQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoDefRelPo;
import com.lc.ibps.base.bo.persistence.vo.BoDefImpExpVo;
import com.lc.ibps.base.bo.strategy.BoDefIepStrategy;
import com.thoughtworks.xstream.XStream;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * XML 导入导出：只写平铺的定义、属性与关系，关系路径的 id 换为编码
 */
@Component("xmlBoDefIepStrategy")
public class XmlBoDefIepStrategy implements BoDefIepStrategy {

	@Resource
	private BoDefQueryDao boDefQueryDao;

	private final XStream xstream = XmlBoDefStrategy.newXStream();

	/**
	 * Applies to this instance's own XStream only. omitField takes field names as strings, which
	 * must match BoDefPo's.
	 */
	public XmlBoDefIepStrategy() {
		xstream.omitField(BoDefPo.class, "subDefList");
		xstream.omitField(BoDefPo.class, "boDefRelList");
		xstream.omitField(BoDefPo.class, "fkRelAttribute");
	}

	@Override
	public BoDefImpExpVo parse(String str) {
		return (BoDefImpExpVo) xstream.fromXML(str);
	}

	@Override
	public String load(BoDefImpExpVo vo) {
		Map<String, String> codes = new HashMap<>();
		for (BoDefPo po : vo.getBoDefList()) {
			codes.put(po.getId(), po.getCode());
		}
		BoDefImpExpVo out = new BoDefImpExpVo();
		out.setBoDefList(vo.getBoDefList());
		for (BoDefRelPo rel : vo.getBoDefRelList()) {
			String[] ids = rel.getPath().split("\\.");
			for (int i = 0; i < ids.length; i++) {
				// computeIfAbsent caches each lookup, so an id outside the export list costs one
				// query. An id with no stored definition stays as it is. Example: path "a1.b2",
				// with a1 exported as "order" and b2 stored as "item", becomes "order.item".
				ids[i] = codes.computeIfAbsent(ids[i], this::codeOf);
			}
			// parentId and subId are left unset in the copy, so only the code path records which
			// definitions are linked.
			BoDefRelPo copy = new BoDefRelPo();
			copy.setId(rel.getId());
			copy.setFk(rel.getFk());
			copy.setFromAttr(rel.getFromAttr());
			copy.setRelation(rel.getRelation());
			copy.setPath(String.join(".", ids));
			out.getBoDefRelList().add(copy);
		}
		return xstream.toXML(out);
	}

	private String codeOf(String id) {
		BoDefPo po = boDefQueryDao.get(id);
		return po == null ? id : po.getCode();
	}
}
