/*
 * Constant holders for a base URL, a base path and an enabled flag.
 */
package com.baidu.gamebox;

public final class AppConfig {

    final public static String baseUrl = "http://portal.example";
    final public static String basePath = "/gamebox/";
    final public static Boolean enabled = true;
}
