/*
 * Wraps a server-list response; only a missing game_item_list is tolerated by the getters.
 */
package com.baidu.gamebox.model.json;

import java.util.ArrayList;

public class JSONAppServerResponse {
	
	public Integer status;
	public JSONAppServerList game_item_list;
	public JSONCdnHeader head;
	
	/**
	 * Also requires data to be present, whereas getData may return null.
	 */
	public boolean isValid() {
		return game_item_list != null && game_item_list.data != null;
	}
	
	public ArrayList<JSONAppServer> getData() {
		return game_item_list != null ? game_item_list.data : null;
	}
	
	public boolean getHasMore() {
		return game_item_list != null ? game_item_list.hasmore : false;
	}
}
