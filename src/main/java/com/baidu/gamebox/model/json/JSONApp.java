/*
 * App record that adds an image list, recommended apps and tips; each Tip turns its seconds
 * timestamp into milliseconds and a "1" flag into true.
 */
package com.baidu.gamebox.model.json;

import java.util.ArrayList;

public class JSONApp extends JSONAppBase {
	
	public ArrayList<JSONImage> img_list;
	public ArrayList<JSONAppBase> recommend;
	public ArrayList<Tip> tips;

	public static class Tip {
		
		public String title;
		public String tipid;
		public Long time;
		public String haspic;
		
		public boolean hasPicture() {
			// Only the exact string "1" counts; null or any other text gives false.
			return "1".equals(haspic);
		}
		
		public long getTime() {
			return time == null ? 0 : time * 1000;
		}

	}

}
