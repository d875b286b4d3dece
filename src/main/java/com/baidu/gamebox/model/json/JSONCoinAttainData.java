/*
 * Response fields for a coin attain call, added on top of JSONBase.
 */
package com.baidu.gamebox.model.json;

public class JSONCoinAttainData extends JSONBase {

	public JSONCdnHeader header;
	public Integer userTotalCoinNum;
	public Integer send_coin_num;
	public Integer series_time;
	
}
