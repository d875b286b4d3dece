/*
 * Page of shop gifts with a status, CDN header, total_gold and hasmore flag.
 */
package com.baidu.gamebox.model.json;

import java.util.ArrayList;

public class JSONCoinShopData {

	public Integer status;
	public JSONCdnHeader header;
	public Integer total_gold;
	public ArrayList<JSONCoinGiftInfo> data;
	public boolean hasmore;
	
}
