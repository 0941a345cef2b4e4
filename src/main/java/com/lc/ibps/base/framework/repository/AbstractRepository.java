/*
 * Base repository that builds domain objects and reads persistent objects through the query DAO a
 * subclass supplies.
 */
package com.lc.ibps.base.framework.repository;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 仓库：创建领域对象并查询 PO
 */
public abstract class AbstractRepository<PK, P, D extends AbstractDomain<PK, P>> {

	public abstract D newInstance();

	public abstract D newInstance(P po);

	protected abstract IQueryDao<PK, P> getQueryDao();

	public P get(PK id) {
		return getQueryDao().get(id);
	}

	/**
	 * 查询参数：b().a(key, value).p()
	 */
	protected ParamBuilder b() {
		return new ParamBuilder();
	}

	/**
	 * Collects equality filters for IQueryDao.count; a repeated key replaces the earlier value,
	 * and p returns the builder's own map, not a copy.
	 */
	protected static class ParamBuilder {
		private final Map<String, Object> params = new HashMap<>();

		public ParamBuilder a(String key, Object value) {
			params.put(key, value);
			return this;
		}

		public Map<String, Object> p() {
			return params;
		}
	}
}
