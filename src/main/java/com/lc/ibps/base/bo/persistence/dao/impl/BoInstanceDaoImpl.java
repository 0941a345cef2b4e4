/*
 * Data access for ibps_bo_instance: JdbcDao gets the entity class, table name and property list,
 * and update is narrowed to two columns.
 */
package com.lc.ibps.base.bo.persistence.dao.impl;

import com.lc.ibps.base.bo.persistence.dao.BoInstanceDao;
import com.lc.ibps.base.bo.persistence.dao.BoInstanceQueryDao;
import com.lc.ibps.base.bo.persistence.entity.BoInstancePo;
import com.lc.ibps.base.framework.persistence.dao.JdbcDao;

import org.springframework.stereotype.Repository;

@Repository
public class BoInstanceDaoImpl extends JdbcDao<BoInstancePo> implements BoInstanceDao, BoInstanceQueryDao {

	public BoInstanceDaoImpl() {
		super(BoInstancePo.class, "ibps_bo_instance", "id", "defId", "data", "createTime");
	}

	/**
	 * 更新时保留创建时间
	 */
	@Override
	public void update(BoInstancePo po) {
		// The row count that jdbcTemplate.update returns is discarded, so an unknown id changes
		// nothing and raises no error here.
		jdbcTemplate.update("UPDATE ibps_bo_instance SET def_id = ?, data = ? WHERE id = ?", po.getDefId(), po.getData(), po.getId());
	}
}
