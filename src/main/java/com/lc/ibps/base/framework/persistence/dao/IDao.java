/*
 * Write side of persistence, generic over key type PK and persistent type P.
 */
package com.lc.ibps.base.framework.persistence.dao;

/**
 * 写操作的 DAO
 */
public interface IDao<PK, P> {

	void create(P po);

	void update(P po);

	void delete(PK id);

	@SuppressWarnings("unchecked")
	void deleteByIds(PK... ids);
}
