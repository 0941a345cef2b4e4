/*
 * Integration tests of BoInstance saving and removing data objects against a generated main table
 * with one sub-table, using the real Spring beans and JdbcTemplate queries to check what was
 * stored. Before each test, defineWithTable saves a main definition with a sub-definition linked
 * by pid and creates both physical tables. After each test, dropTables removes both tables. Saves
 * go through the save helper in one of the modes table, instance or all, and the rows and count
 * helpers read the results back.
 */
package com.lc.ibps.base.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lc.ibps.base.bo.domain.BoInstance;
import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.bo.model.BoResultVo;
import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.core.util.AppUtil;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BoInstanceTest extends BoTestSupport {
	private String code;
	private BoDefPo boDef;

	@BeforeEach
	void defineWithTable() {
		// A fresh unique code per test, so the tables T_<code> and T_<code>s are new each time.
		code = code("i");
		BoDefPo main = def(code, attr("mid", "varchar", 32), attr("name", "varchar", 50), attr("born", "date", null), attr("no", "varchar", 20));
		main.setPk("mid");
		BoDefPo sub = def(code + "s", attr("sid", "varchar", 32), attr("pid", "varchar", 32), attr("title", "varchar", 50), attr("day", "date", null));
		sub.setPk("sid");
		sub.setFk("pid");
		main.addSubDef(sub);
		// genBoTable creates both physical tables. The definition is then reloaded from the
		// repository, so later saves use its stored form rather than the builder object.
		domain(save(main)).genBoTable();
		boDef = boDefRepository.getByDefId(main.getId());
	}

	@AfterEach
	void dropTables() {
		drop("T_" + code, "T_" + code + "s");
	}

	private DataObjectModel model(BoDefPo def, String data) {
		DataObjectModel model = new DataObjectModel();
		model.setBoDef(def);
		model.setData(data);
		return model;
	}

	private BoResultVo save(String mode, DataObjectModel model) {
		return AppUtil.getBean(BoInstance.class).saveDataObjectModel(mode, model);
	}

	private List<Map<String, Object>> rows(String suffix, String column, String value) {
		// suffix is "" for the main table or "s" for the sub-table. column is joined into the SQL
		// and only value is bound.
		return jdbcTemplate.queryForList("SELECT * FROM T_" + code + suffix + " WHERE " + column + " = ?", value);
	}

	@Test
	void saveToTableInsertsThenUpdatesMainAndSubRows() {
		// Sub rows sit in the JSON under the sub-definition's code, which is code plus "s".
		String subs = "\"" + code + "s\": [{\"title\": \"t1\"}, {\"title\": \"t2\"}]";
		BoResultVo first = save("table", model(boDef, "{\"name\": \"a\", \"born\": \"2026-01-02 03:04:05\", " + subs + "}"));
		assertEquals("add", first.getAction());
		// The data gave no mid, so the key is generated and a table-mode save returns it as the
		// result id.
		String key = first.getResultId();
		assertEquals("a", rows("", "mid", key).get(0).get("name"));
		assertEquals(2, rows("s", "pid", key).size());

		// Passing the stored mid turns the save into an update, and the single sub row given
		// replaces both earlier ones.
		BoResultVo second = save("table", model(boDef, "{\"mid\": \"" + key + "\", \"name\": \"b\", \"" + code + "s\": [{\"title\": \"t3\"}]}"));
		assertEquals("upd", second.getAction());
		assertEquals("b", rows("", "mid", key).get(0).get("name"));
		assertEquals("t3", rows("s", "pid", key).get(0).get("title"));
		assertEquals(1, rows("s", "pid", key).size());

		// a key that is not stored yet is inserted, not updated
		BoResultVo given = save("table", model(boDef, "{\"mid\": \"k" + key + "\", \"name\": \"c\"}"));
		assertEquals("add", given.getAction());
		assertEquals("c", rows("", "mid", "k" + key).get(0).get("name"));

		// This definition is saved but genBoTable is never called, so it has no physical table and
		// a table-mode save must fail with exactly this message.
		BoDefPo noTable = save(def(code("n"), attr("name", "varchar", null)));
		BoBaseException e = assertThrows(BoBaseException.class, () -> save("table", model(noTable, "{\"name\": \"x\"}")));
		assertEquals("\u4e1a\u52a1\u5bf9\u8c61\u672a\u751f\u6210\u7269\u7406\u8868", e.getMessage());
	}

	@Test
	void saveAsInstanceCreatesThenUpdatesAndAllSavesBoth() {
		DataObjectModel model = model(boDef, "{\"name\": \"a\"}");
		// Instance mode stores the whole JSON as one ibps_bo_instance row. Saving the same model
		// object again updates that row, so its data becomes the second JSON text verbatim.
		BoResultVo first = save("instance", model);
		assertEquals("add", first.getAction());
		model.setData("{\"name\": \"b\"}");
		assertEquals("upd", save("instance", model).getAction());
		assertEquals("{\"name\": \"b\"}", jdbcTemplate.queryForObject("SELECT data FROM ibps_bo_instance WHERE id = ?", String.class, first.getResultId()));

		DataObjectModel both = model(boDef, "{\"name\": \"c\"}");
		// All mode writes both an instance row and a main-table row, each checked by a count of
		// one.
		BoResultVo all = save("all", both);
		assertEquals("all", all.getSaveMode());
		assertEquals(1, count("SELECT COUNT(*) FROM ibps_bo_instance WHERE id = ?", all.getResultId()));
		assertEquals(1, count("SELECT COUNT(*) FROM T_" + code + " WHERE name = 'c'"));
	}

	@Test
	void formOptionsDrawAutoNumbersGiveThemBackOnFailureAndFormatDates() {
		String alias = code("alias");
		// The options name an autoNumber field drawing from a unique alias, a custom date format
		// for born, and a sub-table column day with its own format.
		String options = "{\"fields\": [{\"name\": \"no\", \"field_type\": \"autoNumber\", \"field_options\": {\"identity\": \"" + alias + "\"}},"
				+ " {\"name\": \"born\", \"field_type\": \"datePicker\", \"field_options\": {\"datefmt_type\": \"custom\", \"datefmt\": \"yyyy/MM/dd\"}},"
				+ " {\"name\": \"" + code + "s\", \"field_type\": \"table\", \"field_options\": {\"columns\": [{\"name\": \"day\","
				+ " \"field_type\": \"datePicker\", \"field_options\": {\"datefmt_type\": \"custom\", \"datefmt\": \"dd.MM.yyyy\"}}]}}]}";
		// This definition has a no attribute but no table, so the save fails after a number is
		// drawn. Since the in-memory service gives it back (1, then back to 0), the later good
		// save still draws 1.
		DataObjectModel failing = model(save(def(code("n"), attr("no", "varchar", null))), "{}");
		failing.setFormOptions(options);
		assertThrows(BoBaseException.class, () -> save("table", failing));

		DataObjectModel model = model(boDef, "{\"born\": \"2026/03/04\", \"" + code + "s\": [{\"title\": \"t\", \"day\": \"05.06.2026\"}]}");
		model.setFormOptions(options);
		String key = save("table", model).getResultId();
		// The save writes the drawn number and the normalised dates back into the model's data, so
		// they can be read from the model as well as from the table.
		assertEquals("1", model.getString(code + ".no"));
		// 2026/03/04 read with yyyy/MM/dd becomes 2026-03-04 00:00:00, and the sub row's
		// 05.06.2026 read with dd.MM.yyyy becomes 2026-06-05 00:00:00.
		assertEquals("2026-03-04 00:00:00", model.getString(code + ".born"));
		JSONObject subRow = JSONObject.fromObject(model.getData()).getJSONArray(code + "s").getJSONObject(0);
		assertEquals("2026-06-05 00:00:00", subRow.getString("day"));
		assertEquals("1", rows("", "mid", key).get(0).get("no"));
		// Read through JDBC, the date column prints as a timestamp with a .0 fraction.
		assertEquals("2026-06-05 00:00:00.0", rows("s", "pid", key).get(0).get("day").toString());
	}

	@Test
	void removeDataObjectInEachMode() {
		BoInstance boInstance = AppUtil.getBean(BoInstance.class);
		// Each mode is tried with and without the extra numeric argument, on fresh rows each round
		// so earlier removals don't skew the counts.
		for (String mode : new String[] { "table", "instance", "all" }) {
			for (boolean withVersion : new boolean[] { false, true }) {
				String key = save("table", model(boDef, "{\"name\": \"r\", \"" + code + "s\": [{\"title\": \"t\"}]}")).getResultId();
				String instanceId = save("instance", model(boDef, "{\"name\": \"r\"}")).getResultId();
				// One call gets both the table key and the instance id, so each mode shows which
				// store it clears.
				String[] ids = { key, instanceId };
				if (withVersion) {
					boInstance.removeDataObject(mode, code, 1, ids);
				} else {
					boInstance.removeDataObject(mode, code, ids);
				}
				// Instance mode leaves the table rows, table mode leaves the instance row, and all
				// removes both. The sub row goes with its main row.
				int tableRows = "instance".equals(mode) ? 1 : 0;
				assertEquals(tableRows, rows("", "mid", key).size(), mode);
				assertEquals(tableRows, rows("s", "pid", key).size(), mode);
				assertEquals("table".equals(mode) ? 1 : 0, count("SELECT COUNT(*) FROM ibps_bo_instance WHERE id = ?", instanceId), mode);
			}
		}
	}
}
