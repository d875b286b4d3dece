/*
 * Gift history record. Most values are strings, start_time is a primitive long defaulting to 0,
 * and need_gold, type and the sizes are boxed.
 */
package com.baidu.gamebox.model.json;

public class JSONCoinHisGiftInfo {

	public String gid;
	public String gift_name;
	public String gift_intro;
	public String gtid;
	public String gift_value;
	public String uid;
	public String spend_gold;
	public String address;
	public String phonenumber;
	public String num;
	public long start_time;
	public String action_time;
	public String status;
	public String img_url;
	public Integer need_gold;
	public Integer type;
	public Integer width;
	public Integer height;
	
}
