package com.lc.ibps.base.bo.strategy;

import com.lc.ibps.base.bo.persistence.vo.BoDefImpExpVo;

/**
 * 业务对象的导入导出格式
 */
public interface BoDefIepStrategy {

	/**
	 * 文本解析为导入数据，关系路径由编码组成
	 */
	BoDefImpExpVo parse(String str);

	/**
	 * 导出数据写为文本，关系路径写为编码
	 */
	String load(BoDefImpExpVo vo);
}
