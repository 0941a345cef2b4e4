/*
 * Base for domain objects that hold one persistent object and forward create, update and delete to
 * an injected DAO; create and update write the held object.
 */
package com.lc.ibps.base.framework.domain;

import com.lc.ibps.base.framework.persistence.dao.IDao;

import javax.annotation.PostConstruct;

/**
 * 领域对象：持有一个 PO，通过 DAO 增删改；字段注入完成后调用 init()
 */
public abstract class AbstractDomain<PK, P> {
	private IDao<PK, P> dao;
	private P data;

	protected abstract void init();

	@PostConstruct
	public void afterInjection() {
		// PostConstruct runs after injection, so init can use injected fields.
		init();
	}

	/**
	 * Must be set before create, update or delete; with a null DAO they throw
	 * NullPointerException.
	 */
	public void setDao(IDao<PK, P> dao) {
		this.dao = dao;
	}

	public P getData() {
		return data;
	}

	public void setData(P data) {
		this.data = data;
	}

	public void create() {
		dao.create(getData());
	}

	public void update() {
		dao.update(getData());
	}

	public void delete(PK id) {
		dao.delete(id);
	}

	@SuppressWarnings("unchecked")
	public void deleteByIds(PK... ids) {
		dao.deleteByIds(ids);
	}
}
