/*
 * Integration tests of saving, versioning, copying, deleting and looking up business object
 * definitions with nested sub definitions, checked both through the repository and directly
 * against the ibps_bo_def, ibps_bo_def_rel, ibps_bo_attr and ibps_bo_attr_column tables.
 */
package com.lc.ibps.base.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.api.bo.constants.BoState;
import com.lc.ibps.api.bo.constants.BoType;
import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class BoDefTest extends BoTestSupport {

	/**
	 * Four-level tree: a root with name and age, then sub, grand and great, each with one
	 * attribute and a code that extends the root's.
	 */
	private BoDefPo tree(String code) {
		BoDefPo root = def(code, attr("name", "varchar", 50), attr("age", "int", null));
		BoDefPo sub = def(code + "s", attr("title", "varchar", null));
		BoDefPo grand = def(code + "g", attr("note", "varchar", null));
		BoDefPo great = def(code + "x", attr("memo", "varchar", null));
		grand.addSubDef(great);
		sub.addSubDef(grand);
		root.addSubDef(sub);
		return root;
	}

	@Test
	void saveNewDefinitionWithNestedSubsStoresRowsAndPaths() {
		BoDefPo root = save(tree(code("d")));
		BoDefPo sub = root.getSubDefList().get(0);
		BoDefPo grand = sub.getSubDefList().get(0);
		BoDefPo great = grand.getSubDefList().get(0);

		// The root's two attributes give two attribute rows and two column rows.
		assertEquals(2, count("SELECT COUNT(*) FROM ibps_bo_attr WHERE def_id = ?", root.getId()));
		assertEquals(2, count("SELECT COUNT(*) FROM ibps_bo_attr_column WHERE def_id = ?", root.getId()));
		// A relation path is the ids from the root down to the definition, joined by dots.
		String greatPath = String.join(".", root.getId(), sub.getId(), grand.getId(), great.getId());
		assertEquals(greatPath, great.getPath());
		assertEquals(1, count("SELECT COUNT(*) FROM ibps_bo_def_rel WHERE parent_id = ? AND sub_id = ? AND path = ?", grand.getId(), great.getId(), greatPath));

		BoDefPo loaded = boDefRepository.getByDefId(root.getId());
		assertEquals("name", loaded.getAttrList().get(0).getFieldName());
		// Loading by id rebuilds the whole tree down to the fourth level, with attributes.
		BoDefPo loadedGreat = loaded.getSubDefList().get(0).getSubDefList().get(0).getSubDefList().get(0);
		assertEquals(great.getId(), loadedGreat.getId());
		assertEquals("memo", loadedGreat.getAttrList().get(0).getCode());
	}

	@Test
	void cyclicSubDefinitionIsRefusedAndRolledBack() {
		BoDefPo root = save(def(code("c"), attr("a", "varchar", null)));
		BoDefPo again = boDefRepository.getByDefId(root.getId());
		// The stored root, marked as existing, is added as its own sub, which closes a cycle.
		again.setSaveType("save");
		BoDefPo self = boDefRepository.get(root.getId());
		self.setState(BoState.EXIST.getValue());
		again.addSubDef(self);

		BoBaseException e = assertThrows(BoBaseException.class, () -> save(again));
		assertEquals("BO定义存在循环引用！", e.getMessage());
		// No relation row survives, so the refused save left none behind.
		assertEquals(0, count("SELECT COUNT(*) FROM ibps_bo_def_rel WHERE parent_id = ?", root.getId()));
	}

	@Test
	void saveAgainAndDeployNumberVersionsFromTheHighest() {
		String code = code("v");
		BoDefPo po = save(def(code, attr("a", "varchar", null)));
		String firstId = po.getId();
		po.setName("renamed");
		po.setSaveType("save");
		// A plain save updates the same row in place: same id, new name, still one version.
		save(po);
		assertEquals("renamed", boDefRepository.get(firstId).getName());
		assertEquals(1, boDefRepository.getVersionCountCode(code));

		po.setSaveType("deploy");
		// Each deploy stores a new version, and po's id is read afterwards as the second version's
		// id; after two deploys the main version is 3.
		save(po);
		String secondId = po.getId();
		po.setSaveType("deploy");
		save(po);
		assertEquals(3, boDefRepository.getByCode(code).getVersion());

		// deploying version 1 again gives the highest stored version + 1, not 2
		domain(new BoDefPo()).setMainVersion(firstId);
		BoDefPo first = boDefRepository.getByDefId(firstId);
		first.setSaveType("deploy");
		save(first);
		BoDefPo main = boDefRepository.getByCode(code);
		assertEquals(4, main.getVersion());
		assertEquals(first.getId(), main.getId());
		// After the redeploy neither the first nor the second row is main.
		assertEquals("N", boDefRepository.get(firstId).getIsMain());
		assertEquals("N", boDefRepository.get(secondId).getIsMain());
		// The new version carries the single attribute of version 1.
		assertEquals(1, boDefRepository.getByDefId(main.getId()).getAttrList().size());
	}

	@Test
	void setMainVersionUpdateDefineTypeAndCopy() {
		String code = code("m");
		BoDefPo po = save(def(code, attr("a", "varchar", null)));
		String v1 = po.getId();
		po.setSaveType("deploy");
		save(po);
		BoDef domain = domain(new BoDefPo());
		// Making the first version main moves the main flag from the deployed version back to it.
		domain.setMainVersion(v1);
		assertEquals(v1, boDefRepository.getByCode(code).getId());
		assertEquals("N", boDefRepository.get(po.getId()).getIsMain());

		// Moves both versions to type type1.
		domain.updateDefineType("type1", Arrays.asList(v1, po.getId()));
		assertEquals("type1", boDefRepository.get(po.getId()).getTypeId());

		// Copying by id array stores one definition by user1 whose code is the original code, an
		// underscore, then more text; the LIKE escapes the underscore so it matches literally.
		domain.copy(new String[] { v1 }, false, "user1");
		assertEquals(1, count("SELECT COUNT(*) FROM ibps_bo_def WHERE code LIKE ? AND create_by = 'user1'", code + "\\_%"));
		String copyCode = code("k");
		// Copying with an explicit code gives a version 1 definition with the same attributes.
		domain.copy(v1, copyCode, "copy", false, "user1");
		BoDefPo copy = boDefRepository.getByCode(copyCode);
		assertEquals(1, copy.getVersion());
		assertEquals("a", copy.getAttrList().get(0).getCode());

		BoDefPo out = def(code("o"));
		out.setBoType(BoType.OUT.getValue());
		out.setId(v1 + "o");
		// An out-type row is inserted directly, and copying it must fail with this message.
		jdbcTemplate.update("INSERT INTO ibps_bo_def (id, code, bo_type) VALUES (?, ?, 'out')", out.getId(), out.getCode());
		BoBaseException e = assertThrows(BoBaseException.class, () -> domain.copy(new String[] { out.getId() }, false, "u"));
		assertEquals("外部数据源业务对象不能复制！", e.getMessage());
	}

	@Test
	void deleteByIdByIdsAllVersionsOrSingleVersion() {
		BoDefPo a = save(tree(code("r")));
		BoDef domain = domain(new BoDefPo());
		// Deleting the root by id removes its row and its relation rows but leaves the sub
		// definition's row.
		domain.delete(a.getId());
		assertNull(boDefRepository.get(a.getId()));
		assertEquals(0, count("SELECT COUNT(*) FROM ibps_bo_def_rel WHERE parent_id = ?", a.getId()));
		assertTrue(boDefRepository.get(a.getSubDefList().get(0).getId()) != null);

		BoDefPo b = save(def(code("r"), attr("a", "varchar", null)));
		domain.deleteByIds(new String[] { b.getId() });
		assertNull(boDefRepository.get(b.getId()));

		BoDefPo c = save(def(code("r"), attr("a", "varchar", null)));
		String c1 = c.getId();
		c.setSaveType("deploy");
		save(c);
		// Deleting the current version leaves only the first version under the code.
		domain.deleteByIds(BoDef.DELETE_CURR_VERSION, new String[] { c.getId() });
		assertEquals(List.of(c1), boDefRepository.findByCode(c.getCode()).stream().map(BoDefPo::getId).toList());
		c.setSaveType("deploy");
		// Deploying again from c1 creates a second version, then deleting all versions by c1
		// removes every row for the code and the column rows of both ids.
		c.setId(c1);
		save(c);
		domain.deleteByIds(BoDef.DELETE_ALL_VERSION, new String[] { c1 });
		assertTrue(boDefRepository.findByCode(c.getCode()).isEmpty());
		assertEquals(0, count("SELECT COUNT(*) FROM ibps_bo_attr_column WHERE def_id IN (?, ?)", c1, c.getId()));
	}

	@Test
	void lookUps() {
		String code = code("l");
		BoDefPo root = save(tree(code));
		BoDefPo sub = root.getSubDefList().get(0);
		assertEquals(root.getId(), boDefRepository.getByCode(code).getId());
		// Version 1 by code is loaded with its sub definitions; version 2 does not exist.
		assertEquals(code + "s", boDefRepository.getByCode(code, 1).getSubDefList().get(0).getCode());
		assertNull(boDefRepository.getByCode(code, 2));
		assertEquals(code, boDefRepository.get(root.getId()).getCode());
		assertEquals(2, boDefRepository.loadAttr(boDefRepository.get(root.getId())).getAttrList().size());

		assertTrue(boDefRepository.isExistsCode(code, "Y", null));
		// Excluding the root's own id, its code no longer counts as existing.
		assertFalse(boDefRepository.isExistsCode(code, "Y", root.getId()));
		assertTrue(boDefRepository.isExistsCode(code + "s", null, root.getId(), null));
		// The four-argument form finds the sub code under the root unless the sub's own id is
		// excluded.
		assertFalse(boDefRepository.isExistsCode(code + "s", null, root.getId(), sub.getId()));
		assertEquals(1, boDefRepository.getVersionCountCode(code));

		// With "sub" the lookup returns the parents of the given id; with "parent", its subs.
		assertEquals(root.getId(), boDefRepository.findById(sub.getId(), "sub").get(0).getId());
		assertEquals(sub.getId(), boDefRepository.findById(root.getId(), "parent").get(0).getId());
		assertEquals(1, boDefRepository.findByCode(code).size());
		assertEquals(root.getId(), boDefRepository.findByCode(code + "s", "sub").get(0).getId());
		assertEquals(sub.getId(), boDefRepository.findByCode(code, "parent").get(0).getId());
		// The great-grandchild has no subs, and the lookup returns null rather than an empty list.
		assertNull(boDefRepository.findByCode(code + "x", "parent"));
	}
}
