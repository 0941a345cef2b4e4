/*
 * Integration tests of BoDef and BoTable covering several flows. genBoTable creates physical
 * tables and column metadata from a definition. Saving a changed definition alters those tables.
 * External tables are recorded as metadata only. The tests also cover sync, deletion, repository
 * loading and the upper-case naming setting. Each table name that may be created is added to
 * tables before creation, and dropTables drops them all after each test. Column shapes are checked
 * through information_schema, metadata through the repositories and direct counts on the ibps_bo_*
 * tables.
 */
package com.lc.ibps.base.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.api.bo.constants.BoType;
import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.domain.BoTable;
import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.bo.persistence.entity.BoAttributePo;
import com.lc.ibps.base.bo.persistence.entity.BoColumnPo;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.entity.BoTablePo;
import com.lc.ibps.base.framework.table.ITableMeta;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BoTableTest extends BoTestSupport {
	/**
	 * Filled before any table is created, so a test that fails midway still drops what it made.
	 */
	private final List<String> tables = new ArrayList<>();
	@Resource
	private ITableMeta tableMeta;

	@AfterEach
	void dropTables() {
		drop(tables.toArray(new String[0]));
	}

	/** A main definition with a primary-key attribute and a sub-definition linked by its own fk attribute. */
	private BoDefPo tableDef(String code) {
		BoAttributePo name = attr("name", "varchar", 50);
		name.setDefValue("anon");
		BoAttributePo price = attr("price", "number", 10);
		price.setPrecision(2);
		BoDefPo main = def(code, attr("mid", "varchar", 32), name, attr("age", "int", null), price, attr("born", "date", null),
				attr("memo", "clob", null));
		main.setPk("mid");
		BoDefPo sub = def(code + "s", attr("sid", "varchar", 32), attr("pid", "varchar", 32), attr("title", "varchar", null),
				attr("qty", "int", 5));
		sub.setPk("sid");
		sub.setFk("pid");
		main.addSubDef(sub);
		tables.add("T_" + code);
		tables.add("T_" + code + "s");
		return main;
	}

	private BoDefPo genTable(String code) {
		BoDefPo po = save(tableDef(code));
		domain(po).genBoTable();
		return po;
	}

	@Test
	void genBoTableCreatesTablesAndMetadata() {
		String code = code("g");
		BoDefPo po = genTable(code);
		// Type mapping seen here: int without a length becomes bigint(18), number 10 with
		// precision 2 becomes decimal(10,2), date becomes datetime, clob becomes longtext, and
		// varchar without a length becomes varchar(200).
		assertEquals(List.of("mid varchar(32)", "name varchar(50)", "age bigint(18)", "price decimal(10,2)", "born datetime", "memo longtext"),
				columns("T_" + code));
		assertEquals(List.of("sid varchar(32)", "pid varchar(32)", "title varchar(200)", "qty bigint(5)"), columns("T_" + code + "s"));
		// The column comment is the attribute name and the column default is the quoted defValue.
		assertEquals("name name|'anon'", jdbcTemplate.queryForObject("SELECT CONCAT(COLUMN_COMMENT, '|', COLUMN_DEFAULT) FROM information_schema.COLUMNS"
				+ " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND COLUMN_NAME = 'name'", String.class, "T_" + code));

		BoTablePo table = boTableRepository.getByDefCode(code);
		assertEquals("mid", table.getPkColumn());
		// Six columns for six attributes, and one ibps_bo_attr_column row links each attribute to
		// its column.
		assertEquals(6, table.getBoColumnList().size());
		assertEquals("pid", table.getSubTableList().get(0).getFkColumn());
		assertEquals(6, count("SELECT COUNT(*) FROM ibps_bo_attr_column WHERE def_id = ? AND table_id = ?", po.getId(), table.getId()));
		assertEquals("Y", boDefRepository.get(po.getSubDefList().get(0).getId()).getIsCreateTable());
		assertEquals("Y", boDefRepository.get(po.getId()).getIsCreateTable());

		// A table made beforehand under the target name makes genBoTable refuse with a message
		// naming that table.
		String taken = code("e");
		tables.add("T_" + taken);
		jdbcTemplate.execute("CREATE TABLE T_" + taken + " (id varchar(10))");
		BoDefPo other = save(tableDef(taken));
		BoBaseException e = assertThrows(BoBaseException.class, () -> domain(other).genBoTable());
		assertEquals("表[T_" + taken + "]已存在!", e.getMessage());
	}

	@Test
	void savingADefinitionWithATableAltersItAndRefusesATypeChange() {
		String code = code("a");
		BoDefPo po = genTable(code);
		// In tableDef's order, index 1 is name and index 2 is age. Saving alters the existing
		// table: name widens to 80 with a new default, age becomes NOT NULL, and extra is appended
		// as the seventh column.
		po.getAttrList().get(1).setAttrLength(80);
		po.getAttrList().get(1).setDefValue("none");
		po.getAttrList().get(2).setIsNull("N");
		po.getAttrList().add(attr("extra", "varchar", 20));
		po.setSaveType("save");
		save(po);
		List<String> cols = columns("T_" + code);
		assertEquals("name varchar(80)", cols.get(1));
		assertEquals("extra varchar(20)", cols.get(6));
		// Rows come in the order name, then age. Name shows its default 'none'; age has no
		// default, so IFNULL shows its IS_NULLABLE value, NO.
		assertEquals("'none'|NO", jdbcTemplate.queryForObject("SELECT GROUP_CONCAT(IFNULL(COLUMN_DEFAULT, IS_NULLABLE) ORDER BY ORDINAL_POSITION"
				+ " SEPARATOR '|') FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND COLUMN_NAME IN ('name', 'age')",
				String.class, "T_" + code));
		assertEquals(7, boTableRepository.getByDefCode(code).getBoColumnList().size());

		// Changing the data type of a column that already exists is refused. The message lists
		// attribute, field, and old and new types.
		po.getAttrList().get(2).setDataType("varchar");
		po.setSaveType("save");
		BoBaseException e = assertThrows(BoBaseException.class, () -> save(po));
		assertTrue(e.getMessage().contains("暂不支持修改字段类型！age:age:int-->varchar"), e.getMessage());
	}

	@Test
	void outDefinitionRecordsMetadataOnly() {
		// An OUT definition points at an existing table. Saving records only metadata marked
		// external and leaves the table's own column types, not the attribute lengths 64 and 99.
		String table = "ext_" + code("o");
		tables.add(table);
		jdbcTemplate.execute("CREATE TABLE " + table + " (id varchar(20) PRIMARY KEY, label varchar(30))");
		BoDefPo po = def(code("o"), attr("id", "varchar", 64), attr("label", "varchar", 99));
		po.setBoType(BoType.OUT.getValue());
		po.setPk("id");
		po.setTblName(table);
		po.setDsAlias("dataSource_Default");
		save(po);
		BoTablePo stored = boTableRepository.getByDefCode(po.getCode());
		assertEquals(table, stored.getName());
		assertEquals("Y", stored.getIsExternal());
		assertEquals(List.of("id varchar(20)", "label varchar(30)"), columns(table));
	}

	@Test
	void syncRemovesMetadataOfColumnsThatLeft() {
		String code = code("s");
		BoDefPo po = genTable(code);
		// Index 5 is memo. sync drops the metadata of the column no longer in the definition,
		// leaving five.
		po.getAttrList().remove(5);
		domain(po).sync();
		BoTablePo table = boTableRepository.getByDefCode(code);
		assertEquals(5, table.getBoColumnList().size());
		assertNull(table.getColumn("memo"));
	}

	@Test
	void deleteMetadataAndPhysicalTables() {
		// convertBoTable builds table metadata from a definition with no physical table.
		// saveFromDB stores it with its sub-table relation, and isTableExist shows no table was
		// created.
		BoTable boTable = boTableRepository.newInstance();
		BoDefPo po = save(tableDef(code("d")));
		BoTablePo fromDb = boTableRepository.convertBoTable(po);
		boTable.saveFromDB(fromDb);
		assertEquals(1, count("SELECT COUNT(*) FROM ibps_bo_table_rel WHERE parent_id = ?", fromDb.getId()));
		assertFalse(tableMeta.isTableExist(fromDb.getName()));
		// delete removes the table record with its column and relation rows. The sub-table record
		// stays until deleteByIds is given its id.
		boTable.delete(fromDb.getId());
		assertNull(boTableRepository.get(fromDb.getId()));
		assertEquals(0, count("SELECT COUNT(*) FROM ibps_bo_column WHERE table_id = ?", fromDb.getId()));
		assertEquals(0, count("SELECT COUNT(*) FROM ibps_bo_table_rel WHERE parent_id = ?", fromDb.getId()));
		boTable.deleteByIds(fromDb.getSubTableList().get(0).getId());
		assertNull(boTableRepository.get(fromDb.getSubTableList().get(0).getId()));

		// Two refusals of deletePhysicalTable: a non-external table named IBPS_X is treated as a
		// system table, and an external table is refused on the data source alias other.
		BoTablePo sys = new BoTablePo();
		sys.setId(code("y"));
		sys.setName("IBPS_X");
		sys.setIsExternal("N");
		boTable.saveFromDB(sys);
		assertEquals("系统表【IBPS_X】不支持删除！", assertThrows(BoBaseException.class, () -> boTable.deletePhysicalTable(sys.getId())).getMessage());
		sys.setIsExternal("Y");
		sys.setDsAlias("other");
		boTable.saveFromDB(sys);
		assertEquals("外部数据源【other】不支持删除物理表！", assertThrows(BoBaseException.class, () -> boTable.deletePhysicalTable(sys.getId())).getMessage());

		String code = code("w");
		BoDefPo withTable = genTable(code);
		BoTablePo sub = boTableRepository.getByDefCode(code + "s");
		// deleteWithPhysicalTable drops the sub table and its record. Deleting the main definition
		// with DELETE_ALL_VERSION and true also drops the main table and its table record, as the
		// checks after it show.
		boTable.deleteWithPhysicalTable(sub.getId());
		assertFalse(tableMeta.isTableExist("T_" + code + "s"));
		assertNull(boTableRepository.get(sub.getId()));
		domain(new BoDefPo()).deleteByIds(BoDef.DELETE_ALL_VERSION, true, withTable.getId());
		assertFalse(tableMeta.isTableExist("T_" + code));
		assertNull(boTableRepository.getByDefCode(code));
		assertNull(boDefRepository.get(withTable.getId()));
	}

	@Test
	void repositoryLoadsTablesWithColumnsAndSubTables() {
		String code = code("r");
		BoDefPo po = genTable(code);
		BoTablePo byCode = boTableRepository.getByDefCode(code, 1);
		BoTablePo sub = byCode.getSubTableList().get(0);
		assertEquals("title", sub.getColumn("title").getAttrCode());
		assertEquals("Y", sub.getColumn("pid").getIsFk());
		assertEquals(byCode.getName(), boTableRepository.get(byCode.getId()).getName());
		assertEquals(sub.getId(), boTableRepository.getById(byCode.getId()).getSubTableList().get(0).getId());
		assertEquals(6, boTableRepository.getByDefCode(code).getBoColumnList().size());
		// Without columns the list is empty, not null.
		assertTrue(boTableRepository.getByDefCodeWithOutColumn(code).getBoColumnList().isEmpty());
		assertTrue(boTableRepository.findByMainBodef().stream().anyMatch(t -> t.getId().equals(byCode.getId())));

		// indexes continue after the pk and fk columns: 0, 0, 2, 3
		BoTablePo converted = boTableRepository.convertBoTable(boDefRepository.getByDefId(po.getId())).getSubTableList().get(0);
		assertEquals(List.of(0, 0, 2, 3), converted.getBoColumnList().stream().map(BoColumnPo::getIndex).toList());
	}

	@Test
	void upperCaseSettingRenamesTableAndColumns() {
		String code = code("u");
		// The setting is a system property read while tables are generated, so it is cleared in
		// finally to keep later tests in lower case. Both names come out upper-case, including the
		// S suffix.
		System.setProperty("business.table.upperorlower", "upper");
		try {
			BoDefPo po = save(tableDef(code));
			tables.add("T_" + code.toUpperCase());
			tables.add("T_" + code.toUpperCase() + "S");
			domain(po).genBoTable();
		} finally {
			System.clearProperty("business.table.upperorlower");
		}
		assertEquals("MID varchar(32)", columns("T_" + code.toUpperCase()).get(0));
	}
}
