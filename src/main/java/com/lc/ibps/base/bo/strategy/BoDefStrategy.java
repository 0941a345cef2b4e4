/*
 * Converts one definition to text and back in a single format.
 */
package com.lc.ibps.base.bo.strategy;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;

/**
 * 单个业务对象定义与文本的互换
 */
public interface BoDefStrategy {

	String load(BoDefPo boDef);

	BoDefPo parse(String str);
}
