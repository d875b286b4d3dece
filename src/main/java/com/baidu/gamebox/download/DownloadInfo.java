/*
 * A serializable record of one download: file type, status codes, sizes, times, flag bits, extra
 * HTTP data, retry and pause state, and identity fields such as app name, package and task key.
 * Most members are plain getters and setters. getRootStatusCode defers to the live task that
 * DownloadManager holds under taskKey, and isTerminal decides whether DownloadFileUtils names the
 * file from the etag.
 */
package com.baidu.gamebox.download;

import java.io.Serializable;

/**
 * 下载信息
 */
@SuppressWarnings("serial")
public class DownloadInfo implements Serializable {

	/**
	 * 下载文件的类型
	 */
	public String fileType = "Apk";

	/**
	 * 下载状态码
	 */
	public int statusCode = -2;

	/**
	 * 状态码
	 */
	public String stateCode;

	/**
	 * 错误信息
	 */
	protected String errorMessage = "";

	protected long downloadedSize;
	protected long lastUpdateTime;
	public long totalSize;
	protected long modifiedTime;
	/**
	 * Bit field: setFlagEnabled toggles bit 1 and markAborted sets bit 4; setFlags replaces it
	 * wholesale unless given -1.
	 */
	protected long flags = 0;

	/**
	 * 期望文件大小
	 */
	public long expectedSize = -1;

	public String tag = "";
	public String mimeType;

	// ------------------------- 额外信息 ----------------------------
	protected String redirectUrl;
	protected String referer;
	protected String contentMd5;
	protected String etag;

	// ------------------------- 重试信息 ----------------------------

	/**
	 * 下载重试次数
	 */
	public int retryCount;

	// 指定的重试时期
	public int retryDelay = 0;

	// 是否已暂停
	public boolean paused = false;

	public int id;
	public String appName;
	public String location;
	public String cookie;
	public String packageName;
	public String taskKey;
	public long speed;
	public String resumeToken;
	public int threadCount;

	/**
	 * Bit 0x1 is set by markAborted; nothing in this class clears it.
	 */
	public int stateBits = 0;

	public int priority = 0;

	public final String getEtag() {
		return etag;
	}

	public final String getContentMd5() {
		return contentMd5;
	}

	public final void setContentMd5(String str) {
		contentMd5 = str;
	}

	public final String getRedirectUrl() {
		return redirectUrl;
	}

	public final void setRedirectUrl(String s) {
		redirectUrl = s;
	}

	public final String getReferer() {
		return referer;
	}

	public final void setReferer(String s) {
		referer = s;
	}

	public final long getFlags() {
		return flags;
	}

	/**
	 * Marks the abort in two places, flag bit 4 and stateBits bit 0x1; neither is reset here.
	 */
	public final void markAborted() {
		flags = flags | 4;
		stateBits |= 0x1;
	}

	/**
	 * Only bit 1 changes, e.g. flags 5 with false gives 4, and 4 with true gives 5.
	 */
	public final void setFlagEnabled(boolean flag) {
		if (flag) {
			flags = flags | 1;
		} else {
			flags = flags & ~1;
		}
	}

	/**
	 * 获取根任务的状态码
	 * 
	 * @return DLStatusCode
	 */
	public final int getRootStatusCode() {
		DownloadInfo currInfo = this;
		// The task registered under taskKey holds the current status; with none, this info's own.
		DownloadTask currTask = DownloadManager.getTask(currInfo.taskKey);
		if (currTask != null) {
			// While a task is registered, its app status is returned, so values written by
			// setStatusCode are not seen here.
			return currTask.app.getStatus();
		}
		return currInfo.statusCode;

	}

	public final void setStatusCode(int code) {
		statusCode = code;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public final void setFlags(long flags) {
		// -1 means "leave unchanged", so a stored -1 can never be set through this method.
		if (flags != -1) {
			this.flags = flags;
		}
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public final void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public final int getThreadCount() {
		return threadCount;
	}

	public final String getTaskKey() {
		return taskKey;
	}

	public final void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * 总的下载大小
	 * 
	 * @return long
	 */
	public long getTotalSize() {
		return totalSize;
	}

	/**
	 * Writes the value to both totalSize and modifiedTime, exactly as setTotalAndModified does.
	 */
	public void setStartTime(long time) {
		totalSize = modifiedTime = time;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	/**
	 * 修改时间
	 * 
	 * @return long
	 */
	public final long getModifiedTime() {
		return modifiedTime;
	}

	public final void setTotalAndModified(long time) {
		totalSize = modifiedTime = time;
	}

	/**
	 * 文件类型
	 * 
	 * @return String
	 */
	public final String getFileType() {
		return fileType;
	}

	public final void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public final long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public final void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public final String getResumeToken() {
		return resumeToken;
	}

	public final void setResumeToken(String resumeToken) {
		this.resumeToken = resumeToken;
	}

	public long getSpeed() {
		return speed;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}
	
	/**
	 * True only for stateCode "-1" or "-2"; a null stateCode gives false.
	 */
	public final boolean isTerminal() {
		return stateCode != null && (stateCode.equals("-1") || stateCode.equals("-2"));
	}
}
