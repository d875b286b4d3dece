/*
 * Maps an integer action code to a fixed uppercase name for launching, downloading, installing or
 * removing an app.
 */
package com.baidu.gamebox;

public final class AppActionNames {
	

	public static String getActionName(int actionCode) {
		String actionName = "";
		switch (actionCode) {
		case 1:
			actionName = "LAUNCH_APP";
			break;
		case 2:
			actionName = "START_DOWNLOAD";
			break;
		case 3:
			actionName = "REDOWNLOAD";
			break;
		case 4:
			actionName = "INSTALL_APP";
			break;
		case 5:
			actionName = "PAUSE_DOWNLOAD";
			break;
		case 6:
			actionName = "RESUME_DOWNLOAD";
			break;
		case 7:
			actionName = "UNINSTALL_APP";
			break;
		case 8:
			actionName = "DELETE_APP";
			break;
		// Any code outside 1 to 8, including 0 and negative codes, yields the empty string rather
		// than null.
		default:
			break;
		}
		return actionName;
	}
}
