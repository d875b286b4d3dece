/*
 * Converts one game-server record into an AppEntry, reusing its generic slots: id as title,
 * required version as remark, server name as summary, and status as position.
 */
package com.baidu.gamebox.model.json;

import com.baidu.gamebox.app.AppEntry;

public class JSONAppServer {
	
	public Integer id;
	public String game_id;
	public String game_name;
	public String appvercode_required;			// required version code
	public String server_name;					// server name
	public String open_time;					// open time in epoch
	public Integer status;						// server status
	JSONAppBase app;
	
	public AppEntry toAppServer() {
		AppEntry appServer = new AppEntry();
		appServer.setTitle(id.toString());
		appServer.setRemark(appvercode_required);
		appServer.setSummary(server_name);
		appServer.setPosition(status);
		try {
			// A missing or non-numeric open_time falls back to the current time in milliseconds.
			appServer.setInstallTime(Long.parseLong(open_time));
		} catch (NumberFormatException e) {
			appServer.setInstallTime(System.currentTimeMillis());
		}
		
		appServer.setApp(app.toApp());
		return appServer;
	}

}
