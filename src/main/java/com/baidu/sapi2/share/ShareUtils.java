/*
 * Offers a package-private check that a string is non-null and has at least one character.
 */
package com.baidu.sapi2.share;

public final class ShareUtils {
	/**
	 * 判断字符串str是否不为空
	 */
	static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
