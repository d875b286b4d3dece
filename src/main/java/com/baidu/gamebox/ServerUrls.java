/*
 * Holds the endpoint addresses the app calls. Most are built once, when the class loads, by
 * appending a path name to baseUrl. getHost and getFeedbackUrl instead return fixed addresses that
 * do not use baseUrl.
 */
package com.baidu.gamebox;

/**
 * 接口URL管理
 */
public final class ServerUrls {
    public static String getHost() {
        return "http://gamesearch.example";
    }

    /**
     * Static fields initialise in the order they appear, so baseUrl must stay declared above the
     * fields that use it. Paths are joined with no separator, so the base must already end where a
     * name can follow.
     */
    static final String baseUrl = AppConstants.BASE_URL + AppConstants.GAMEBOX_PATH;
    // 推荐列表
    public static final String recListUrl = baseUrl + "mobilereclist";
    // 排行列表
    public static final String rankUrl = baseUrl + "mobilerank";
    // 分类列表
    public static final String cateUrl = baseUrl + "mobilecate";
    public static final String levelUrl = baseUrl + "mobilelevel";
    //游戏详情
    public static final String infoUrl = baseUrl + "mobileinfo";
    // 提示
    public static final String tipsUrl = baseUrl + "tips";
    // 检查更新
    public static final String checkUpdateUrl = baseUrl + "mobilecheckupdate";
    public static final String updateUrl = baseUrl + "mobileupdate";
    public static final String recordUrl = baseUrl + "mobilerecord";
    public static final String gameOpenUrl = baseUrl + "gameopen";
    // 用户注册
    public static final String userRegUrl = baseUrl + "userreg";
    // 热词
    public static final String hotWordUrl = baseUrl + "mobilehotword";
    /**
     * This is the only endpoint here that ends in a slash.
     */
    public static final String headerInfoUrl = baseUrl + "mobileheaderinfo/";
    // 游戏币相关接口
    public static final String coinInfoUrl = baseUrl + "coininfo";
    public static final String giftShopUrl = baseUrl + "giftshop";
    public static final String giftListUrl = baseUrl + "giftlist";
    public static final String attainCoinUrl = baseUrl + "attaincoin";
    public static final String giftTradeUrl = baseUrl + "gifttrade";
    public static final String rpRecordUrl = baseUrl + "rprecord";

    /**
     * Returns the same value as checkUpdateUrl; getUpdateApiUrl below likewise returns updateUrl.
     */
    public static String getCheckUpdateApiUrl() {
        return checkUpdateUrl;
    }

    public static String getUpdateApiUrl() {
        return updateUrl;
    }

    /**
     * 反馈接口
     */
    public static String getFeedbackUrl() {
        return "http://app.image.example/feedback.php";
    }
}
