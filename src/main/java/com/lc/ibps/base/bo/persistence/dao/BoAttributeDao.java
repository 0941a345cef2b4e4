/*
 * Write access to attributes; deleteByDefId removes all attributes of one definition.
 */
package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.framework.persistence.dao.IDao;

/**
 * 业务对象属性
 */
public interface BoAttributeDao extends IDao<String, BoAttributePo> {

	void deleteByDefId(String defId);
}
