package com.lc.ibps.base.bo.persistence.dao;

import com.lc.ibps.base.bo.persistence.entity.BoInstancePo;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

/**
 * 业务对象实例
 */
public interface BoInstanceQueryDao extends IQueryDao<String, BoInstancePo> {
}
