/*
 * Converts a BoDefPo, with its attributes and nested child definitions, to XML and back, building
 * a new XStream for each call.
 */
package com.lc.ibps.base.bo.strategy.impl;

import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoDefRelPo;
import com.lc.ibps.base.bo.persistence.vo.BoDefImpExpVo;
import com.lc.ibps.base.bo.strategy.BoDefStrategy;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

/**
 * 业务对象定义（含属性与各层子对象）与 XML 的互换，用 XStream
 */
public class XmlBoDefStrategy implements BoDefStrategy {

	/**
	 * 以构造方法创建对象，列表字段不会为 null
	 */
	static XStream newXStream() {
		XStream xstream = new XStream(new PureJavaReflectionProvider());
		// XStream refuses to create types that are not allowed, so only classes under com.lc.ibps
		// can be read back.
		xstream.allowTypesByWildcard(new String[] { "com.lc.ibps.**" });
		xstream.alias("bo", BoDefImpExpVo.class);
		xstream.alias("boDef", BoDefPo.class);
		xstream.alias("attr", BoAttributePo.class);
		xstream.alias("rel", BoDefRelPo.class);
		return xstream;
	}

	@Override
	public String load(BoDefPo boDef) {
		return newXStream().toXML(boDef);
	}

	@Override
	public BoDefPo parse(String str) {
		// The root element must map to BoDefPo; XML whose root maps to another type fails the
		// cast.
		return (BoDefPo) newXStream().fromXML(str);
	}
}
