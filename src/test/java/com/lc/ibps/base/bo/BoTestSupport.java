/*
 * Shared base of the business-object integration tests. It injects the two repositories and a
 * JdbcTemplate, builds unsaved definitions, and offers SQL helpers. attr and def build nullable
 * attributes and OBJECT definitions in state NEW with save type save. save persists one through
 * its BoDef domain object and returns the same instance. columns, drop and count read or change
 * the database directly.
 */
package com.lc.ibps.base.bo;

import com.lc.ibps.api.bo.constants.BoState;
import com.lc.ibps.api.bo.constants.BoType;
import com.lc.ibps.base.bo.config.BoConfig;
import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.repository.BoDefRepository;
import com.lc.ibps.base.bo.repository.BoTableRepository;
import com.lc.ibps.base.db.id.UniqueIdUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The Spring context as the main code wires it, and builders of definitions with unique codes.
 */
@SpringJUnitConfig(BoConfig.class)
public abstract class BoTestSupport {
	@Resource
	protected BoDefRepository boDefRepository;
	@Resource
	protected BoTableRepository boTableRepository;
	@Resource
	protected JdbcTemplate jdbcTemplate;

	protected static String code(String prefix) {
		String id = UniqueIdUtil.getId();
		// Keeps the prefix plus the last nine characters of a unique id, so codes differ between
		// runs while table names such as T_<code>s stay short; for example, prefix g gives g
		// followed by nine characters.
		return prefix + id.substring(id.length() - 9);
	}

	protected static BoAttributePo attr(String code, String dataType, Integer length) {
		BoAttributePo attr = new BoAttributePo();
		attr.setCode(code);
		attr.setName(code + " name");
		attr.setFieldName(code);
		attr.setDataType(dataType);
		attr.setAttrLength(length);
		attr.setIsNull("Y");
		return attr;
	}

	protected static BoDefPo def(String code, BoAttributePo... attrs) {
		BoDefPo po = new BoDefPo();
		po.setCode(code);
		po.setName(code + " name");
		po.setBoType(BoType.OBJECT.getValue());
		po.setState(BoState.NEW.getValue());
		po.setSaveType("save");
		// A mutable copy, since tests add to and remove from the attribute list.
		po.setAttrList(new ArrayList<>(Arrays.asList(attrs)));
		return po;
	}

	protected BoDef domain(BoDefPo po) {
		return boDefRepository.newInstance(po);
	}

	protected BoDefPo save(BoDefPo po) {
		// Tests reload the returned po or pass it on after it has been stored.
		domain(po).save();
		return po;
	}

	/**
	 * Each entry is name and type, such as name varchar(50), in column order within the current
	 * schema.
	 */
	protected List<String> columns(String table) {
		return jdbcTemplate.queryForList("SELECT CONCAT(COLUMN_NAME, ' ', COLUMN_TYPE) FROM information_schema.COLUMNS"
				+ " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION", String.class, table);
	}

	protected void drop(String... tables) {
		for (String table : tables) {
			// The name is backquoted and IF EXISTS is used, so names in the drop list whose tables
			// were never created cause no error.
			jdbcTemplate.execute("DROP TABLE IF EXISTS `" + table + "`");
		}
	}

	protected int count(String sql, Object... args) {
		// Every query passed here yields one COUNT(*) row, so the Integer result is never null.
		return jdbcTemplate.queryForObject(sql, Integer.class, args);
	}
}
