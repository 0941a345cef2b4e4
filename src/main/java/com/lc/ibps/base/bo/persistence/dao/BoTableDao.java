package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.framework.persistence.dao.IDao;

/**
 * 业务对象表
 */
public interface BoTableDao extends IDao<String, BoTablePo> {
}
