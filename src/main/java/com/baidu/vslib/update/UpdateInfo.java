/*
 * Built once from an UpdateSource and an UpdateCallback; it copies their texts and ids into public
 * fields. The notification and the download dialog then read them from this one object.
 */
package com.baidu.vslib.update;

import java.io.Serializable;

/**
 * 下载通知和下载对话框所用的文字和资源id.
 */
public final class UpdateInfo implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	public int icon;
	public int layoutId;
	public int iconViewId;
	public int titleViewId;
	public int notificationPercentViewId;
	public int notificationProgressBarId;
	public int dialogLayoutId;
	public int dialogTitleViewId;
	public int dialogProgressBarId;
	public int dialogPercentViewId;
	public int dialogSizeViewId;
	public int dialogPositiveButtonId;
	public int dialogNegativeButtonId;
	public String appName;
	/** 保存的apk文件名 */
	public String fileName;
	public String title;
	public String tickerText;
	/** 无网络时的提示 */
	public String message;

	public UpdateInfo(UpdateSource source, UpdateCallback callback) {
		icon = source.getIconResId();
		appName = source.getAppDisplayName();
		fileName = source.getApkFileName();
		layoutId = callback.getNotificationLayoutId();
		iconViewId = callback.getIconViewId();
		titleViewId = callback.getTitleViewId();
		// The notification and the download dialog get the same percent-text, progress-bar and
		// title view ids, so both layouts have to use those ids.
		notificationPercentViewId = callback.getProgressTextId();
		notificationProgressBarId = callback.getProgressBarId();
		dialogLayoutId = callback.getProgressLayoutId();
		dialogTitleViewId = callback.getTitleViewId();
		dialogProgressBarId = callback.getProgressBarId();
		dialogPercentViewId = callback.getProgressTextId();
		// The dialog's size text goes into the view that has the message view id.
		dialogSizeViewId = callback.getMessageViewId();
		dialogPositiveButtonId = callback.getPositiveButtonId();
		dialogNegativeButtonId = callback.getNegativeButtonId();
		title = callback.getDownloadTitle();
		// The ticker joins the app name and the title with a space: "Game" and "Download" give
		// "Game Download"; a null app name becomes the text "null".
		tickerText = appName + " " + title;
		// DownloadAsyncTask shows this text as a toast when a download fails.
		message = callback.getDownloadFailedText();
	}
}
