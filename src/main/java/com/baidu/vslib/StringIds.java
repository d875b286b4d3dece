/*
 * Maps short names to the app's R.string ids for the update library's texts: the dialog title and
 * buttons, download title and progress, check results, version and size formats, the download
 * failure and the attached-download label.
 */
package com.baidu.vslib;

import com.baidu.gamebox.R;

/**
 * string资源id。
 */
public final class StringIds {
	public static final int dialogTitle = R.string.vslib_dialog_title;
	public static final int updateButton = R.string.vslib_update_button;
	public static final int cancelButton = R.string.vslib_cancel_button;
	public static final int downloadTitle = R.string.vslib_download_title;
	public static final int downloadProgress = R.string.vslib_download_progress;
	public static final int checking = R.string.vslib_checking;
	public static final int upToDate = R.string.vslib_up_to_date;
	public static final int checkError = R.string.vslib_check_error;
	/**
	 * This holds the id of a string resource, not a separator character; the separator text is
	 * whatever that resource contains.
	 */
	public static final int lineSeparator = R.string.vslib_line_separator;
	/**
	 * This and versionDescFormat and sizeFormat are ids of format strings; the formatting
	 * arguments come from whoever loads the text.
	 */
	public static final int newVersionFormat = R.string.vslib_new_version_format;
	public static final int versionDescFormat = R.string.vslib_version_desc_format;
	public static final int sizeUnknown = R.string.vslib_size_unknown;
	public static final int sizeFormat = R.string.vslib_size_format;
	public static final int downloadFailed = R.string.vslib_download_failed;
	public static final int attachDownload = R.string.vslib_attach_download;
}
