/*
 * Checked exception that carries a download status code, such as 487, 488 or 492 from
 * DownloadFileUtils, and a message.
 */
package com.baidu.gamebox.download;

public final class StorageException extends Exception {
	String message;
	int errorCode;

	public StorageException(int code, String message) {
		errorCode = code;
		this.message = message;
	}
}
