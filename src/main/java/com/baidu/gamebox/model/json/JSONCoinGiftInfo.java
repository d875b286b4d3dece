/*
 * Gift shop entry; every field is boxed and may be null, so callers must check before unboxing.
 */
package com.baidu.gamebox.model.json;

public class JSONCoinGiftInfo {

	public Integer gid;
	public String gift_name;
	public String gift_intro;
	public Integer gift_value;
	public Integer need_gold;
	public Integer gift_left_num;
	public Integer type;
	public Integer gift_sum;
	public Long start_time;
	public Long expire_time;
	public String img_url;
	public Integer width;
	public Integer height;
	public String desc;
	public Integer avalible;
	
}
