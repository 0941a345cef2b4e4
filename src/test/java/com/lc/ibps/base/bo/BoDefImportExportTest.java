/*
 * Integration tests for moving business object definitions in and out as XML: export to a
 * directory, parse the single exported file back, delete and re-import, and round-trip one
 * definition through load and parse. Helpers such as def, attr, save, code and domain are
 * inherited from BoTestSupport.
 */
package com.lc.ibps.base.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.domain.BoDef;
import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.bo.persistence.vo.BoDefImpExpVo;
import com.lc.ibps.base.bo.strategy.BoDefIepStrategy;
import com.lc.ibps.base.core.util.FileUtil;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BoDefImportExportTest extends BoTestSupport {
	@Resource(name = "xmlBoDefIepStrategy")
	private BoDefIepStrategy iepStrategy;

	/**
	 * Builds a root with attributes name and age, one sub definition whose code adds "s", and the
	 * given definitions under that sub, then saves the tree.
	 */
	private BoDefPo saveWithSub(String code, BoDefPo... grandSubs) {
		BoDefPo root = def(code, attr("name", "varchar", 50), attr("age", "int", null));
		BoDefPo sub = def(code + "s", attr("title", "varchar", null));
		for (BoDefPo grandSub : grandSubs) {
			sub.addSubDef(grandSub);
		}
		root.addSubDef(sub);
		return save(root);
	}

	private BoDefImpExpVo exported(File dir) {
		File[] files = dir.listFiles();
		// The export must produce exactly one file, which is then parsed with the XML strategy.
		assertEquals(1, files.length);
		return iepStrategy.parse(FileUtil.readFile(files[0].getPath()));
	}

	@Test
	void exportDeleteImportGivesTheDefinitionsBack(@TempDir Path tmp) {
		String code = code("x");
		BoDefPo root = saveWithSub(code, def(code + "g", attr("note", "varchar", null)));
		String subId = root.getSubDefList().get(0).getId();
		String grandId = root.getSubDefList().get(0).getSubDefList().get(0).getId();
		File dir = tmp.resolve("plain").toFile();
		boDefRepository.exportBo(List.of(root.getId()), dir.getPath());
		BoDefImpExpVo vo = exported(dir);
		assertEquals(3, vo.getBoDefList().size());
		// Relation paths join codes with dots from the root: root.sub, then root.sub.grandsub.
		assertEquals(code + "." + code + "s", vo.getBoDefRelList().get(0).getPath());
		assertEquals(code + "." + code + "s." + code + "g", vo.getBoDefRelList().get(1).getPath());

		// All versions of the three definitions are removed so the import has to recreate them.
		domain(new BoDefPo()).deleteByIds(BoDef.DELETE_ALL_VERSION, new String[] { root.getId(), subId, grandId });
		assertNull(boDefRepository.get(root.getId()));
		// Imported from the temp root, which holds the plain directory with the export.
		domain(new BoDefPo()).importBo(tmp.toString());

		BoDefPo back = boDefRepository.getByDefId(root.getId());
		assertEquals(1, back.getVersion());
		assertEquals("Y", back.getIsMain());
		assertEquals("age", back.getAttrList().get(1).getFieldName());
		// The import keeps the exported ids, so sub and grand-sub come back under their old ids.
		assertEquals(subId, back.getSubDefList().get(0).getId());
		assertEquals("title", back.getSubDefList().get(0).getAttrList().get(0).getCode());
		assertEquals(grandId, back.getSubDefList().get(0).getSubDefList().get(0).getId());

		// importing the same definitions again counts the stored versions
		jdbcTemplate.update("DELETE FROM ibps_bo_def WHERE id IN (?, ?, ?)", root.getId(), subId, grandId);
		// Relation rows go too, and the row inserted next shares the code at version 1, so the
		// re-import must become version 2.
		jdbcTemplate.update("DELETE FROM ibps_bo_def_rel WHERE sub_id IN (?, ?)", subId, grandId);
		jdbcTemplate.update("INSERT INTO ibps_bo_def (id, code, version, is_main) VALUES (?, ?, 1, 'Y')", code("z"), code);
		domain(new BoDefPo()).importBo(dir.getPath());
		assertEquals(2, boDefRepository.getByCode(code).getVersion());
	}

	@Test
	void exportByParentAndSubIds(@TempDir Path tmp) {
		String code = code("p");
		BoDefPo root = saveWithSub(code);
		String subId = root.getSubDefList().get(0).getId();
		// Each entry is the sub id, a colon, the parent id and a colon; the export lists the
		// parent first, then the sub.
		boDefRepository.exportBo(List.of(subId + ":" + root.getId() + ":"), tmp.toString());
		BoDefImpExpVo vo = exported(tmp.toFile());
		assertEquals(List.of(root.getId(), subId), vo.getBoDefList().stream().map(BoDefPo::getId).toList());
		assertEquals(code + "." + code + "s", vo.getBoDefRelList().get(0).getPath());
		// The exported root keeps its attribute order, with name first.
		assertEquals("name", vo.getBoDefList().get(0).getAttrList().get(0).getCode());
	}

	@Test
	void importRefusesAFileThatIsNotXml(@TempDir Path tmp) {
		FileUtil.writeFile(tmp.resolve("defs.txt").toString(), "<bo/>");
		// The directory holds only a .txt file, which the import refuses with this message.
		BoBaseException e = assertThrows(BoBaseException.class, () -> domain(new BoDefPo()).importBo(tmp.toString()));
		assertEquals("文件格式不是[xml]！", e.getMessage());
	}

	@Test
	void loadAndParseADefinitionAsXml() {
		// Reloaded by id so the tree compared below carries attributes and subs as stored.
		BoDefPo root = boDefRepository.getByDefId(saveWithSub(code("q")).getId());
		String xml = boDefRepository.load(root, DataFormat.XML);
		BoDefPo parsed = boDefRepository.parse(xml, DataFormat.XML);
		assertEquals(root.getCode(), parsed.getCode());
		assertEquals("age", parsed.getAttrList().get(1).getCode());
		assertEquals(root.getSubDefList().get(0).getId(), parsed.getSubDefList().get(0).getId());
	}
}
