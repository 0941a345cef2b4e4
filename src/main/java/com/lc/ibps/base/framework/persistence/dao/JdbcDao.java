/*
 * Generic CRUD over one table with JdbcTemplate: the subclass gives the row class, the table name
 * and the writable property names. SQL is built from those properties by camelCase-to-snake column
 * naming, with values read through a BeanWrapper in placeholder order, and rows are mapped back
 * with BeanPropertyRowMapper.
 */
package com.lc.ibps.base.framework.persistence.dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 基于 JdbcTemplate 的 DAO：表的列名是属性名的下划线形式，主键列为 id
 */
public abstract class JdbcDao<P> implements IDao<String, P>, IQueryDao<String, P> {

	@Resource
	protected JdbcTemplate jdbcTemplate;

	protected final String table;
	/**
	 * Column order for INSERT and UPDATE; each name must be a readable bean property of P.
	 */
	private final String[] properties;
	private final BeanPropertyRowMapper<P> rowMapper;

	protected JdbcDao(Class<P> cls, String table, String... properties) {
		this.table = table;
		this.properties = properties;
		this.rowMapper = BeanPropertyRowMapper.newInstance(cls);
	}

	protected static String column(String property) {
		// Example: "createBy" becomes "`create_by`" and "id" stays "`id`".
		return "`" + property.replaceAll("([A-Z])", "_$1").toLowerCase() + "`";
	}

	/**
	 * Values line up with props by index, matching the placeholder order of the caller's SQL.
	 */
	private Object[] values(P po, List<String> props) {
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(po);
		Object[] values = new Object[props.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = bean.getPropertyValue(props.get(i));
		}
		return values;
	}

	@Override
	public void create(P po) {
		List<String> cols = new ArrayList<>();
		for (String property : properties) {
			cols.add(column(property));
		}
		// Example: properties id and name give INSERT INTO t (`id`, `name`) VALUES (?, ?).
		String sql = "INSERT INTO " + table + " (" + String.join(", ", cols) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(cols.size(), "?")) + ")";
		jdbcTemplate.update(sql, values(po, List.of(properties)));
	}

	/**
	 * 按 keys 所列的属性更新其余的列
	 */
	protected void updateBy(P po, String... keys) {
		List<String> sets = new ArrayList<>();
		List<String> props = new ArrayList<>();
		List<String> keyList = List.of(keys);
		for (String property : properties) {
			// Key properties leave the SET list and go to WHERE, so properties id and name with
			// key id give UPDATE t SET `name` = ? WHERE `id` = ?.
			if (!keyList.contains(property)) {
				sets.add(column(property) + " = ?");
				props.add(property);
			}
		}
		List<String> wheres = new ArrayList<>();
		for (String key : keys) {
			wheres.add(column(key) + " = ?");
			// Key values are appended after the SET values, matching the placeholder order.
			props.add(key);
		}
		jdbcTemplate.update("UPDATE " + table + " SET " + String.join(", ", sets) + " WHERE " + String.join(" AND ", wheres), values(po, props));
	}

	@Override
	public void update(P po) {
		updateBy(po, "id");
	}

	@Override
	public void delete(String id) {
		deleteWhere("id = ?", id);
	}

	@Override
	public void deleteByIds(String... ids) {
		for (String id : ids) {
			delete(id);
		}
	}

	@Override
	public P get(String id) {
		return findOne("id = ?", id);
	}

	@Override
	public Integer count(Map<String, Object> params) {
		List<String> wheres = new ArrayList<>();
		// keySet and values of the same unchanged map iterate in the same order, so each
		// placeholder gets its own key's value.
		for (String key : params.keySet()) {
			wheres.add(column(key) + " = ?");
		}
		// An empty map counts every row.
		String where = wheres.isEmpty() ? "" : " WHERE " + String.join(" AND ", wheres);
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table + where, Integer.class, params.values().toArray());
	}

	@Override
	public List<P> findByIds(List<String> ids) {
		// An IN clause needs at least one item, so a null or empty list returns an empty list
		// without querying.
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<>();
		}
		return find("id IN (" + String.join(", ", Collections.nCopies(ids.size(), "?")) + ")", ids.toArray());
	}

	protected List<P> find(String where, Object... args) {
		return query("SELECT * FROM " + table + " WHERE " + where, args);
	}

	protected List<P> query(String sql, Object... args) {
		return jdbcTemplate.query(sql, rowMapper, args);
	}

	protected P findOne(String where, Object... args) {
		List<P> list = find(where, args);
		// Returns the first matching row, or null when none match.
		return list.isEmpty() ? null : list.get(0);
	}

	protected void deleteWhere(String where, Object... args) {
		jdbcTemplate.update("DELETE FROM " + table + " WHERE " + where, args);
	}
}
