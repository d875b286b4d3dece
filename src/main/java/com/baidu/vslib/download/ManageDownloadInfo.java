/*
 * Holds one download's state as an int, 0 until setState is called.
 */
package com.baidu.vslib.download;

/**
 * 下载管理界面所见的下载状态.
 */
public final class ManageDownloadInfo {
	private int state = 0;

	public final void setState(int state) {
		this.state = state;
	}
}
