/*
 * One coin-action reward entry. Each getter replaces a null field with 0 or "" and stores it, so
 * later reads return the same default.
 */
package com.baidu.gamebox.model.json;

public class JSONCoinActionGold {
	
	private Integer aid;
	private String action;
	private String action_cn;
	private String series_days;
	private Integer gold_num;
	
	public Integer get_aid() {
		if (aid == null) {
			aid = 0;
		}
		return aid;
	}
	
	public String get_action() {
		if (action == null) {
			action = "";
		}
		return action;
	}
	
	public String get_action_cn() {
		if (action_cn == null) {
			action_cn = "";
		}
		return action_cn;
	}
	
	public String get_series_days() {
		if (series_days == null) {
			series_days = "";
		}
		return series_days;
	}
	
	public Integer get_gold_num() {
		if (gold_num == null) {
			gold_num = 0;
		}
		return gold_num;
	}
}
