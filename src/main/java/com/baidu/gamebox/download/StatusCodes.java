package com.baidu.gamebox.download;

/**
 * Checks on download status codes
 *
 */
public final class StatusCodes {

	/**
	 * Returns whether the status is in the client/server error range.
	 * 
	 * @param status
	 * @return boolean
	 */
	public static boolean isClientOrServerError(int status) {
		// 400 through 599 inclusive. The storage codes 487, 488 and 492 fall in this range.
		return status >= 400 && status < 600;
	}

	/**
	 * Returns whether the status is between 200 and 299, or between 1000 and 2000
	 * 
	 * @param status
	 * @return boolean
	 */
	public static boolean isSuccessStatus(int status) {
		// Both bounds of the second range are inclusive: 200 and 2000 return true, while 300 and
		// 2001 return false.
		return (status >= 200 && status < 300) || (status >= 1000 && status <= 2000);
	}

	/**
	 * Returns whether the status is a permanent failure or success.
	 * 
	 * @param status
	 * @return boolean
	 */
	public static boolean isFinalStatus(int status) {
		// Union of the success range and the 400 to 599 error range. Codes such as 192, 193 and
		// 197 are not final.
		return (status >= 200 && status < 300) || (status >= 400 && status < 600) || (status >= 1000 && status <= 2000);
	}

	/**
	 * Returns whether the status is in waiting to retry state
	 * 
	 * @param status
	 * @return boolean
	 */
	public static boolean isWaitingToRetry(int status) {
		// Only 193 counts; no other code in the shown code counts as waiting.
		return status == 193;
	}

	/**
	 * Returns whether the status is in running state
	 * 
	 * @param status
	 * @return boolean
	 */
	public static boolean isRunningStatus(int status) {
		// 197 counts as running alongside 192.
		return status == 192 || status == 197;
	}
}
