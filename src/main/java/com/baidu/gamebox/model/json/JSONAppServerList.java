/*
 * Page of server records with a count and a hasmore flag.
 */
package com.baidu.gamebox.model.json;

import java.util.ArrayList;

public class JSONAppServerList {
	
	Integer data_num;
	public boolean hasmore;
	ArrayList<JSONAppServer> data;

}
