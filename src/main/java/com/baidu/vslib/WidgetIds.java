/*
 * Maps short names to the R.id ids of the update library's views: dialog title, message, both
 * buttons, progress bar and text, icon, content and the attach-download check box.
 */
package com.baidu.vslib;

import com.baidu.gamebox.R;

/**
 * view资源id。
 */
public final class WidgetIds {
	/**
	 * The values are the app's generated ids, so these views are found only in layouts that
	 * declare them.
	 */
	public static final int titleView = R.id.vslib_title;
	public static final int messageView = R.id.vslib_message;
	public static final int positiveButton = R.id.vslib_positive;
	public static final int negativeButton = R.id.vslib_negative;
	public static final int progressBar = R.id.vslib_progress_bar;
	public static final int progressText = R.id.vslib_progress_text;
	public static final int iconView = R.id.vslib_icon;
	public static final int contentView = R.id.vslib_content;
	public static final int attachDownloadCheckBox = R.id.vslib_attach_download;
}
