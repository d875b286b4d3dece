/*
 * Holds the app's fixed settings. These are service URLs built by joining the server base and path
 * from AppConfig with endpoint suffixes, the comment-service header values, a signing prefix and
 * the tab that a game-update notification opens. Their values are fixed once the class is
 * initialized.
 */
package com.baidu.gamebox;

/**
 * 常量
 */
public final class AppConstants {

    /** 游戏服务器 */
    public static final String BASE_URL = AppConfig.baseUrl;
    public static final String GAMEBOX_PATH = AppConfig.basePath;

    /** 自升级 */
    public static final String VERSION_CHECK_URL = BASE_URL + GAMEBOX_PATH + "update/version";
    public static final String RECOMMEND_APP_URL = BASE_URL + GAMEBOX_PATH + "update/check";

    /** 评论服务的X-VSC-Appid / X-VSC-Appsecret */
    public static final String PRODUCT_VERSION = "gamebox";
    public static final String APP_KEY = "gamebox";

    /** 兑换请求的签名前缀 */
    public static final String SIGN_SECRET = "gamebox";

    /** 游戏升级通知打开的页面 */
    public static final int GAME_UPDATE_TAB = LaunchIndex.INDEX_MINE;

    private AppConstants() {
    }
}
