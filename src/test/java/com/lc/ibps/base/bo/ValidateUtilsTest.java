/*
 * Unit tests of ValidateUtils.validate against one form field named title, with no Spring context.
 * field builds a required text field and splices extra JSON into the field and into its options,
 * and form wraps the value in the map that MapBindingResult binds. A true result comes with an
 * errors.required field error. Hidden, invisible and rights-limited fields return false and record
 * nothing, even when empty.
 */
package com.lc.ibps.base.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.base.bo.validator.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.validation.Errors;
import org.springframework.validation.MapBindingResult;

class ValidateUtilsTest {

	private static JSONObject field(String extra, String options) {
		return JSONObject.fromObject("{\"name\": \"title\", \"field_type\": \"text\"" + extra + ", \"field_options\": {\"required\": true" + options + "}}");
	}

	private static Map<String, Object> form(Object title) {
		Map<String, Object> form = new HashMap<>();
		form.put("title", title);
		return form;
	}

	@Test
	void requiredFieldLeftEmptyIsRejected() {
		Errors errors = new MapBindingResult(form(""), "form");
		// validate returns true when it rejected the value, so true here means an error was
		// recorded.
		assertTrue(ValidateUtils.validate("", field("", ""), errors));
		assertEquals("errors.required", errors.getFieldError("title").getCode());

		Errors filled = new MapBindingResult(form("x"), "form");
		assertFalse(ValidateUtils.validate("x", field("", ""), filled));
		assertFalse(filled.hasErrors());
	}

	@Test
	void hiddenInvisibleAndRightsLimitedFieldsAreSkipped() {
		// Four ways a required empty field is skipped: type hidden, visible false, hide_rights
		// true and read_rights true.
		JSONObject[] skipped = { JSONObject.fromObject("{\"name\": \"title\", \"field_type\": \"hidden\", \"field_options\": {\"required\": true}}"),
				field(", \"visible\": false", ""), field("", ", \"hide_rights\": true"), field("", ", \"read_rights\": true") };
		for (JSONObject json : skipped) {
			Errors errors = new MapBindingResult(form(null), "form");
			assertFalse(ValidateUtils.validate(null, json, errors), json.toString());
			assertFalse(errors.hasErrors());
		}
	}
}
