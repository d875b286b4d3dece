/*
 * Identity of a local app, serialised to JSON by Gson with the field names as keys.
 */
package com.baidu.gamebox.model.json;

import com.google.gson.Gson;
import com.baidu.gamebox.app.LocalApp;

public class JSONAppUpgrade {
	
	public String id;
	public String apkid;
	public String package_name;
	public Integer version_code;
	public String fingerprint;  //application fingerprint
	public String appname;
	
	/**
	 * apkid comes from getIntro and fingerprint from getSignature; Gson leaves null fields out of
	 * the output.
	 */
	public JSONAppUpgrade(LocalApp localApp) {
		id = localApp.getKey();
		apkid = localApp.getIntro();
		package_name = localApp.getPackageName();
		version_code = localApp.getVersionCode();
		fingerprint = localApp.getSignature();
		appname = localApp.getAppLabel();
	}

	public String getJson() {
		Gson mapper = new Gson();
		return mapper.toJson(this);
	}
	
}
