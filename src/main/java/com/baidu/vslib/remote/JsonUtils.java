/*
 * Reads an optional string value from a JSON object.
 */
package com.baidu.vslib.remote;

import org.json.JSONObject;

/**
 * JSON取值.
 */
public final class JsonUtils {

	/** 对象为null、无此键或值为null时返回null. */
	public static String getString(JSONObject json, String key) {
		if (json == null || !json.has(key) || json.isNull(key)) {
			return null;
		}
		// optString turns a non-string value, such as a number, into its text.
		return json.optString(key, null);
	}
}
