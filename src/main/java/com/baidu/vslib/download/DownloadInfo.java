/*
 * Holds the state of one download: its file path, size, title, the UpdateInfo built from the
 * source and callback, its notification and its DownloadAsyncTask. The ID comes from
 * DownloadManager.pathHash of the file name. It is both the key under which the manager stores
 * this object and the ID its notification is posted under.
 */
package com.baidu.vslib.download;

import android.app.Notification;

import com.baidu.vslib.update.UpdateCallback;
import com.baidu.vslib.update.UpdateInfo;
import com.baidu.vslib.update.UpdateSource;

public final class DownloadInfo {
	private int downloadId;
	private String path;
	private int size;
	private String title;
	private UpdateInfo updateInfo;
	private Notification notification;
	private DownloadAsyncTask asyncTask;
	private Boolean finished;
	private String tag;
	private int state = 0;

	@SuppressWarnings("unused")
	private int downloaded = 0;
	private ManageDownloadInfo manageInfo;

	public DownloadInfo(String fileName, String title,
			UpdateSource updateSource, UpdateCallback callback) {
		// Equal paths, or paths that agree up to their first ".apk", give the same ID.
		this.downloadId = DownloadManager.pathHash(fileName);
		this.path = fileName;
		this.size = 0;
		this.title = title;
		this.updateInfo = new UpdateInfo(updateSource, callback);
		// The manager unboxes this value, so a null here would throw there.
		this.finished = false;
		this.tag = fileName;
	}
	
	public final int getDownloadId() {
		return downloadId;
	}

	public final String getPath() {
		return path;
	}

	public final int getSize() {
		return size;
	}
	
	public final void setSize(int size) {
		this.size = size;
	}

	public final String getTitle() {
		return title;
	}

	public final UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public final Notification getNotification() {
		return notification;
	}

	public final void setNotification(Notification notification) {
		this.notification = notification;
	}

	public final DownloadAsyncTask getAsyncTask() {
		return asyncTask;
	}

	public final void setAsyncTask(DownloadAsyncTask asyncTask) {
		this.asyncTask = asyncTask;
	}
	
	public final Boolean getFinished() {
		return this.finished;
	}

	public final void setFinished(Boolean b) {
		this.finished = b;
	}

	public final void setState(int state) {
		this.state = state;
		// The state is also forwarded to the attached ManageDownloadInfo when there is one.
		if (manageInfo != null) {
			manageInfo.setState(state);
		}
	}

	public final void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public final ManageDownloadInfo getManageInfo() {
		return manageInfo;
	}
}
