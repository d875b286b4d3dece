/*
 * Builds two server endpoint URLs by appending fixed paths to ServerUrls.baseUrl.
 */
package com.baidu.gamebox;

public final class ApiUrls {

	public static final String setupUrl =
			ServerUrls.baseUrl + "misc/setup.php";
	
	public static final String registerUrl =
			ServerUrls.baseUrl + "messenger/register.php?";
}
