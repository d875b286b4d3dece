/*
 * Coin-center response. The getters turn nulls into 0 or "", and the first two also write that
 * default back into the field. The user values come from userinfo, which may be absent.
 */
package com.baidu.gamebox.model.json;

import java.util.ArrayList;

public class JSONCoinCenterData extends JSONBase {

	public JSONCdnHeader header;
	public Integer max_coin_daily;
	public JSONCoinUserInfo userinfo;
	public String rule_url;
	
	public Integer getMax_coin_daily() {
		
		if (max_coin_daily == null) {
			max_coin_daily = 0;
		}
		return max_coin_daily;
	}
	
	public String getRule_url() {
		if (rule_url == null) {
			rule_url = "";
		}
		return rule_url;
	}
	
	public Integer getTotal_gold() {
		return (userinfo == null || userinfo.total_gold == null) ? 0
				: userinfo.total_gold;
	}
	
	public Integer getCur_gold_num() {
		return (userinfo == null || userinfo.cur_gold_num == null) ? 0
				: userinfo.cur_gold_num;
	}
	
	/**
	 * Returns null both when userinfo is missing and when its action list is missing.
	 */
	public ArrayList<JSONCoinActionGold> getAction_gold() {
		return userinfo == null ? null : userinfo.action_gold;
	}
	
    
	
}
