/*
 * Holds a query and the suggestion list parsed for it; parseSuggestions fills only the list and
 * never sets the query.
 */
package com.baidu.gamebox.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索框关键字提示数据类
 */
public final class SuggestionData {

	String query;
	ArrayList<String> suggestions = new ArrayList<String>();

	public final void parseSuggestions(JSONObject data) throws JSONException {
		// Cleared first, so data without an "s" array leaves an empty list.
		suggestions.clear();
		if (data.has("s")) {	
			JSONArray suggestions = data.getJSONArray("s");
			for (int i = 0; i < suggestions.length(); i++) {
				String suggestion = suggestions.getString(i);
				int pos;
				// Text is cut at the first {#S+_} marker, e.g. "abc{#S+_}xyz" becomes "abc"; a
				// marker at position 0, or no marker, keeps the whole string.
				if (suggestion != null && (pos = suggestion.indexOf("{#S+_}")) > 0) {
					this.suggestions.add(suggestion.substring(0, pos));	
				} else {
					this.suggestions.add(suggestion);
				}
			}
		}
	}
	
	/**
	 * 数据关键字
	 */
	public final void setQuery(String query) {
		this.query = query;
	}
	
	/**
	 * 获取数据对应的关键字
	 */
	public final String getQuery() {
		return query;
	}
	
	/**
	 * 数据
	 * @return suggestions Arraylist集合的String类型数据
	 */
	public final ArrayList<String> getSuggestions() {
		return suggestions;
	}
}
