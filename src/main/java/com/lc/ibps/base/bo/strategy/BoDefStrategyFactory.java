/*
 * For DataFormat.XML each call builds a new XmlBoDefStrategy instance, so callers share nothing.
 */
package com.lc.ibps.base.bo.strategy;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.strategy.impl.XmlBoDefStrategy;

/**
 * 按数据格式取 BoDefStrategy，没有对应格式时为 null
 */
public class BoDefStrategyFactory {

	public static BoDefStrategy get(DataFormat dataFormat) {
		return DataFormat.XML == dataFormat ? new XmlBoDefStrategy() : null;
	}
}
