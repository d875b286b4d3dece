package com.baidu.vslib.update;

enum DownloadError {
	
	/** 网络错误 */
	NETWORK_ERROR,
	/** 本地读写错误 */
	IO_ERROR,
	/** 用户停止下载 */
	DOWNLOAD_STOPPED,
	/** 下载已经完成  */
	DOWNLOAD_COMPLETED,
	/** 调用浏览器下载 */
	BROWSER_DOWNLOAD;
	
}
