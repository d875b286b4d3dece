/*
 * Page of gift-history records with a status, CDN header, hasmore flag and contact text.
 */
package com.baidu.gamebox.model.json;

import java.util.ArrayList;

public class JSONCoinHisGiftListData {

	public Integer status;
	public JSONCdnHeader header;
	public ArrayList<JSONCoinHisGiftInfo> data;
	public boolean hasmore;
	public String contact;
	
}
