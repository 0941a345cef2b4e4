/*
 * Read side of persistence: fetch by key, count by equality filters, fetch by a list of keys.
 */
package com.lc.ibps.base.framework.persistence.dao;

import java.util.List;
import java.util.Map;

/**
 * 查询的 DAO
 */
public interface IQueryDao<PK, P> {

	P get(PK id);

	/**
	 * 按属性名与值（相等）计数
	 */
	Integer count(Map<String, Object> params);

	List<P> findByIds(List<PK> ids);
}
