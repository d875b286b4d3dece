/*
 * Builds the app's server requests. Each public static method starts from the common parameter
 * list that HttpRequestTask builds from the context and the app name, then appends its own
 * name-value pairs. It turns them into an HttpUriRequest through the inherited builders and hands
 * that to RequestHelper.execute, along with the JSON class the reply is parsed into. Results
 * arrive asynchronously through the caller's ResultCallback, so none of these methods returns
 * data. Comment-service calls also get auth headers from ApiRequestSigner and pass the extra
 * silent and isComment flags, which change how RequestTask reads the reply.
 */
package com.baidu.gamebox.net;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;
import com.baidu.gamebox.AppConstants;
import com.baidu.gamebox.R;
import com.baidu.gamebox.account.ApiRequestSigner;
import com.baidu.gamebox.account.CommentUserManager;
import com.baidu.gamebox.data.DataManager;
import com.baidu.gamebox.data.DownloadInfo;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.NetworkUtil;
import com.baidu.gamebox.model.FeedbackInfo;
import com.baidu.gamebox.model.json.JSONAppDetail;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.model.json.JSONCoinCenterData;
import com.baidu.gamebox.model.json.JSONCommentBase;
import com.baidu.gamebox.model.json.JSONCommentUser;
import com.baidu.gamebox.model.json.JSONHotSearchWord;
import com.baidu.gamebox.model.json.JSONSearchSuggesitons;
import com.baidu.gamebox.model.json.JSONTip;
import com.baidu.gamebox.recomapp.RecomAppResItem;
import com.baidu.gamebox.ServerUrls;
import com.baidu.vslib.util.Constants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求入口
 *
 */
public final class ApiRequests extends ApiBase {

    /**
     * 获取App下载详情
     *
     * @param context Context
     * @param appId 需要下载的App的id
     * @param apkId appId对应的apkId
     * @param packageName AppPackage名
     * @param appName App的名字
     * @param versionCode App的版本号
     * @param callback 结果回调
     */
    public static void requestAppDetail(Context context, String appId, String apkId,
            String packageName, String appName, String versionCode, ResultCallback callback) {
        // Common parameters come first. package_name is always added, but the optional fields
        // below are appended only when non-empty, so the server sees a missing key rather than an
        // empty value.
        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));
        params.add(new BasicNameValuePair("package_name", packageName));
        if (!TextUtils.isEmpty(versionCode)) {
            params.add(new BasicNameValuePair("version_code", versionCode));
        }
        if (!TextUtils.isEmpty(appId)) {
            params.add(new BasicNameValuePair("game_id", appId));
        }
        // An apkId of "0" is treated like a missing one: apkId "0" sends no apkid key, while
        // "1234" sends apkid=1234.
        if (!TextUtils.isEmpty(apkId) && !TextUtils.equals(apkId, "0")) {
            params.add(new BasicNameValuePair("apkid", apkId));
        }
        if (!TextUtils.isEmpty(appName)) {
            params.add(new BasicNameValuePair("app_name", appName));
        }
        HttpUriRequest request = buildRequest(ServerUrls.infoUrl, params);
        RequestHelper.execute(context, request, callback, JSONAppDetail.class);
    }

    /**
     * Reports a download's outcome together with network diagnostics. The reply is parsed as
     * JSONAppDetail, the same class the detail request uses.
     */
    public static void reportDownloadStatus(Context context, DownloadInfo downloadInfo,
            ResultCallback callback) {

        // All fields are read from downloadInfo before anything else, so a null downloadInfo
        // throws a NullPointerException here, before any request is built.
        final String gameId = downloadInfo.getAppId();
        final String gameApkId = downloadInfo.getApkId();
        final String packageName = downloadInfo.getPackageName();
        final String downloadUrl = downloadInfo.getDownloadUrl();
        final String action = downloadInfo.getAction();
        final String status = downloadInfo.getStatus();
        final int statusCode = downloadInfo.getStatusCode();
        final double speed = downloadInfo.getDownloadSpeed();

        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));
        params.add(new BasicNameValuePair("game_id", gameId));
        params.add(new BasicNameValuePair("game_apkid", gameApkId));
        params.add(new BasicNameValuePair("package_name", packageName));
        params.add(new BasicNameValuePair("download_url", downloadUrl));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("action", action));

        // The download host's address is resolved here, on the caller's thread, rather than inside
        // the background request task.
        final String remoteIp = NetworkUtil.resolveIp(downloadUrl);

        String ipLog = "remoteip : " + remoteIp
                + "\n";

        // Local IPs and DNS servers are sent as the toString of whatever DataManager holds, or as
        // an empty string when it holds null.
        final String localIp = DataManager.getInstance().getLocalIps() != null ? DataManager
                .getInstance().getLocalIps().toString() : "";

        final String dnsIp = DataManager.getInstance().getDnsServers() != null ? DataManager.getInstance()
                .getDnsServers().toString() : "";

        // The network type is reduced to three labels, and anything that is neither Wi-Fi nor 3G
        // is reported as "2G".
        final String netType = NetworkUtil.isWifi() ? "WIFI"
                : NetworkUtil.is3G() ? "3G" : "2G";

        params.add(new BasicNameValuePair("remoteip", remoteIp));
        params.add(new BasicNameValuePair("localip", localIp));
        params.add(new BasicNameValuePair("dnsip", dnsIp));
        params.add(new BasicNameValuePair("nettype", netType));

        // Numbers are sent as decimal strings: statusCode 404 becomes "404" and speed 12.5 becomes
        // "12.5".
        params.add(new BasicNameValuePair("statuscode", Integer
                .toString(statusCode)));
        params.add(new BasicNameValuePair("speed", Double.toString(speed)));

        HttpUriRequest request = buildRequest(ServerUrls.recordUrl, params);
        RequestHelper.execute(context, request, callback, JSONAppDetail.class);
    }

    /**
     * 提交意见反馈
     * 
     * @param context
     * @param feedback
     * @param callback
     */
    public static void submitFeedback(Context context,
            FeedbackInfo feedback, ResultCallback callback) {
        // Every feedback field is copied from the FeedbackInfo as given. Only appversion comes
        // from a constant instead.
        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));

        params.add(new BasicNameValuePair("appname", feedback.getAppName()));
        params.add(new BasicNameValuePair("content", feedback.getContent()));
        params.add(new BasicNameValuePair("appversion", Constants.APP_VERSION));
        params.add(new BasicNameValuePair("uuid", feedback.getUuid()));
        params.add(new BasicNameValuePair("os", feedback.getOs()));
        params.add(new BasicNameValuePair("contact", feedback.getContact()));
        params.add(new BasicNameValuePair("dev", feedback.getDev()));

        HttpUriRequest request = buildRequest(ServerUrls.getFeedbackUrl(), params);
        RequestHelper.execute(context, request, callback, JSONAppDetail.class);
    }

    /**
     * 请求热词
     * 
     * @param context
     * @param callback
     */
    public static void requestHotSearch(Context context,
            ResultCallback callback) {
        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));
        // All four values are constants, so every hot-word request sends the same query apart from
        // the common parameters.
        params.add(new BasicNameValuePair("reqtype", "android"));// reqtype
        params.add(new BasicNameValuePair("type", "0"));// type
        params.add(new BasicNameValuePair("pn", "0"));// pn
        params.add(new BasicNameValuePair("rn", "100"));// rn
        HttpUriRequest request = buildRequest(ServerUrls.hotWordUrl, params);
        RequestHelper.execute(context, request, callback, JSONHotSearchWord.class);
    }

    /**
     * 获取联想词
     * 
     * */
    public static void requestSearchSuggestions(Context context,
            String keyword, ResultCallback callback) {
        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));

        // The suggestion service is not one of the ServerUrls entries, so its full URL, including
        // the trailing "?", is given inline. The keyword is passed to the builder unmodified.
        params.add(new BasicNameValuePair("prod", "gamebox"));
        params.add(new BasicNameValuePair("ie", "utf-8"));
        params.add(new BasicNameValuePair("wd", keyword));
        HttpUriRequest request = buildQueryRequest("http://suggest.example/su?", params);
        RequestHelper.execute(context, request, callback,
                JSONSearchSuggesitons.class);
    }
    
    /**
     * Registers a display name with the comment service. The request carries auth headers, runs
     * silent so no failure toasts appear, uses comment-style status handling and is parsed as
     * JSONCommentUser.
     */
    public static void createCommentUser(Context context, String username, ResultCallback callback) {
    	ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
    			context.getString(R.string.app_name));
    	
    	String suId = com.baidu.mobstat.b.c(context);
    	params.add(new BasicNameValuePair("suid", suId));
    	params.add(new BasicNameValuePair("sourceid", "3"));
    	params.add(new BasicNameValuePair("display_name", username));
    	HttpUriRequest request = buildPostRequest("http://reviews.example/users/create", params);
    	// Headers must be added after the request is built and before execute, because execute may
    	// queue it at once on a pool thread.
    	ApiRequestSigner.addAuthHeaders(request);
    	RequestHelper.execute(context, request, callback, JSONCommentUser.class, true, true);
    }
    
    /**
     * Posts a comment on a topic. The uid and token are read from CommentUserManager at call time
     * and sent alongside the content.
     */
    public static void submitComment(Context context, String resourceId, String content, ResultCallback callback) {
    	ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
    			context.getString(R.string.app_name));
    	final CommentUserManager userManager = CommentUserManager.getInstance(context);
    	params.add(new BasicNameValuePair("uid", userManager.getUid()));
    	params.add(new BasicNameValuePair("token", userManager.getToken()));
    	params.add(new BasicNameValuePair("topic_id", resourceId));
    	params.add(new BasicNameValuePair("content", content));
    	
    	HttpUriRequest request = buildPostRequest("http://reviews.example/comments/submit", params);
    	ApiRequestSigner.addAuthHeaders(request);
    	// Not silent, so a missing network or a thrown exception shows a toast. A rejecting status
    	// code still reaches onResponse(null) without a toast, because comment failures carry no
    	// error object.
    	RequestHelper.execute(context, request, callback, JSONCommentBase.class, false, true);
    }

    public static void requestTip(final Context context, final String tipId,
            ResultCallback callback) {
        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));
        params.add(new BasicNameValuePair("tipid", tipId));
        HttpUriRequest request = buildQueryRequest(ServerUrls.tipsUrl, params);
        RequestHelper.execute(context, request, callback, JSONTip.class);
    }

    /**
     * 推荐计算记录
     */
    public static void postRecomApp(Context context,
            RecomAppResItem recomAppResItem, ResultCallback callback) {

        // Here the common parameters go into the URL's query string, while the form body carries
        // only action and a JSON data field.
        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));

        String urlStr = ServerUrls.rpRecordUrl;

        // With an empty list the URL stays plain rpRecordUrl. Otherwise it becomes rpRecordUrl +
        // "/?" + whatever buildQueryString returns.
        if (params != null && !params.isEmpty()) {
            urlStr = urlStr + "/?" + HttpUtils.buildQueryString(params);

        }

        // Built directly as an HttpPost rather than through the inherited builders, because this
        // request needs both a query string and a form body.
        HttpPost request = new HttpPost(urlStr);
        // With a null item, the POST is still sent, only without a body.
        if (recomAppResItem != null) {
            // Any exception while building the body, such as showList text that isn't a JSON
            // array, is caught. The request below is then sent without a form body.
            try {
                ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
                urlParams.add(new BasicNameValuePair("action",
                        recomAppResItem.getAction()));

                // The data object gets keys only for non-empty fields. For example, category
                // "rpg", preset "top" and showlist "[1,2]" give category, a nested object under
                // "top" and a showlist array.
                JSONObject jsonObj = new JSONObject();

                String categoryStr = recomAppResItem.getCategory();
                if (!TextUtils.isEmpty(categoryStr)) {
                    jsonObj.put("category", categoryStr);
                }

                String presetStr = recomAppResItem.getPreset();
                if (!TextUtils.isEmpty(presetStr)) {
                    JSONObject jsonObjPreset = new JSONObject();
                    jsonObjPreset.put("gameid", recomAppResItem.getGameId());
                    jsonObjPreset.put("apkid", recomAppResItem.getApkId());
                    jsonObjPreset.put("package_name",
                            recomAppResItem.getPackageName());
                    // The preset string is used as the key, not as a value, so the game
                    // identifiers appear under whatever name getPreset returns.
                    jsonObj.put(presetStr, jsonObjPreset);
                }

                String showlistStr = recomAppResItem.getShowList();
                if (!TextUtils.isEmpty(showlistStr)) {
                    // showList must already be JSON array text. Anything else throws a
                    // JSONException, which skips setting the body.
                    JSONArray showlistArrayJsonObj = new JSONArray(showlistStr);
                    jsonObj.put("showlist", showlistArrayJsonObj);
                }

                String bodysStr = jsonObj.toString();
                String log = "devuser- json:" + bodysStr;

                urlParams.add(new BasicNameValuePair("data", bodysStr));

                // The form is encoded as UTF-8, so non-ASCII characters in the JSON text are kept.
                request.setEntity(new UrlEncodedFormEntity(urlParams, HTTP.UTF_8));
            } catch (Exception e) {
                e.getMessage();
            }
        }

        // The flags are passed explicitly as non-silent and non-comment, the same ones the
        // four-argument execute uses.
        RequestHelper
                .execute(context, request, callback, JSONBase.class, false, false);
    }

    // 空实现
    public static void noOp() {
    }

    public static void requestCoinCenter(Context context, ResultCallback callback) {
        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));
        params.add(new BasicNameValuePair("type", "detail"));
        HttpUriRequest request = buildQueryRequest(ServerUrls.coinInfoUrl, params);
        RequestHelper.execute(context, request, callback, JSONCoinCenterData.class);
    }

    /**
     * 用户领取礼包时，需要提交相关的用户手机信息
     * @param uid
     * @param phone
     * @param address
     * @param callback
     */
    public static void updateProfile(Context context, String uid, String phone,
            String address, ResultCallback callback) {
        // Null arguments are left out entirely, but empty strings are still sent.
        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));

        // acc is the current Unix time in whole seconds: 1700000000123 ms gives "1700000000". It
        // is sent as a parameter and also feeds the signature.
        final String acc = Long.toString(System.currentTimeMillis() / 1000);
        params.add(new BasicNameValuePair("acc", acc));

        if (uid != null) {
            params.add(new BasicNameValuePair("gid", uid));
        }

        if (phone != null) {
            params.add(new BasicNameValuePair("phone", phone));
        }

        if (address != null) {
            params.add(new BasicNameValuePair("addr", address));
        }

        // The signature is the MD5 of SIGN_SECRET + acc + the query string of every parameter
        // added so far. That is why sign is appended last: any parameter added or reordered after
        // this point would not match what was signed.
        final String queryString = HttpUtils.buildQueryString(params);
        String sign = CommonUtils.md5((AppConstants.SIGN_SECRET + acc + queryString));
        params.add(new BasicNameValuePair("sign", sign));

        HttpUriRequest request = buildQueryRequest(ServerUrls.giftTradeUrl, params);
        RequestHelper.execute(context, request, callback, JSONBase.class);
    }
}
