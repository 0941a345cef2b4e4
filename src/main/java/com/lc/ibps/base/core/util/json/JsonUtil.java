/*
 * Null-tolerant helpers over json-lib: an emptiness test that treats JSON null, blank text and
 * empty containers alike, checks of whether a string holds an object or an array, and typed
 * getters that first map a missing key or a JSON null to null through get.
 */
package com.lc.ibps.base.core.util.json;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class JsonUtil {

	/**
	 * null、JSONNull、空白字符串、"{}"、"[]" 与空的 JSON 对象或数组都算空
	 */
	public static boolean isEmpty(Object o) {
		if (o == null || o instanceof JSONNull) {
			return true;
		}
		if (o instanceof JSONObject) {
			return ((JSONObject) o).isNullObject() || ((JSONObject) o).isEmpty();
		}
		// Reached by JSONArray; JSONObject and JSONNull were handled above.
		if (o instanceof JSON) {
			return ((JSON) o).isEmpty();
		}
		// Any other value is judged by its trimmed text, so the string " null " or "[]" counts as
		// empty while "0" does not.
		String str = o.toString().trim();
		return StringUtils.isBlank(str) || "{}".equals(str) || "[]".equals(str) || "null".equals(str);
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	public static boolean isJsonObject(String str) {
		try {
			// A first non-blank character other than { returns false before parsing; text that
			// fails to parse returns false through the catch.
			return StringUtils.isNotBlank(str) && str.trim().startsWith("{") && !JSONObject.fromObject(str).isNullObject();
		} catch (JSONException e) {
			return false;
		}
	}

	public static boolean isJsonArray(String str) {
		try {
			return StringUtils.isNotBlank(str) && str.trim().startsWith("[") && JSONArray.fromObject(str) != null;
		} catch (JSONException e) {
			return false;
		}
	}

	private static Object get(JSONObject json, String key) {
		if (json == null || json.isNullObject() || !json.containsKey(key)) {
			return null;
		}
		Object value = json.get(key);
		return value instanceof JSONNull ? null : value;
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		Object value = get(json, key);
		// fromObject converts the stored value, so a string holding array text also comes back as
		// a JSONArray.
		return value == null ? null : JSONArray.fromObject(value);
	}

	public static JSONObject getJSONobject(JSONObject json, String key) {
		Object value = get(json, key);
		return value == null ? null : JSONObject.fromObject(value);
	}

	public static String getString(JSONObject json, String key) {
		Object value = get(json, key);
		return value == null ? null : value.toString();
	}

	/**
	 * 未设置时为 false
	 */
	public static boolean getBoolean(JSONObject json, String key) {
		Object value = get(json, key);
		// Example: "true" or "TRUE" gives true, "yes" or "1" gives false, and a missing key gives
		// false.
		return value != null && Boolean.parseBoolean(value.toString());
	}

	/**
	 * 未设置时为 true
	 */
	public static boolean getBool(JSONObject json, String key) {
		Object value = get(json, key);
		// Unlike getBoolean, a missing key or JSON null gives true; "false" and "abc" both give
		// false.
		return value == null || Boolean.parseBoolean(value.toString());
	}
}
