/*
 * Builds the two app-detail API calls from the common request parameters and sends them through
 * ApiExecutor, which parses either reply as JSONAppDetail.
 */
package com.baidu.gamebox.network;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.gamebox.R;
import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.model.json.JSONAppDetail;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class AppDetailApi extends ApiRequestBase{

    public static void fetchAppDetail(Context context, String id, String packageName,
            ApiCallback callback) {
        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context, context.getString(R.string.app_name));
        params.add(new BasicNameValuePair("package_name", packageName));
        // game_id is sent only when an id is given, while package_name is always sent.
        if (!TextUtils.isEmpty(id)) {
            params.add(new BasicNameValuePair("game_id", id));
        }

        // The "/?" suffix opens the query that buildPostRequest appends "&" and the parameters to.
        ApiExecutor
                .executeRequest(context, buildPostRequest(ServerUrls.infoUrl + "/?", params),
                        callback, JSONAppDetail.class);
    }

    public static void fetchAppDownload(Context context, String id, String packageName, String downloadId,
            ApiCallback callback) {
        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context, context.getString(R.string.app_name));
        // Unlike fetchAppDetail, game_id is added here even when the id is empty.
        params.add(new BasicNameValuePair("game_id", id));
        params.add(new BasicNameValuePair("package_name", packageName));
        // The downloadId argument is sent under the download_url parameter name.
        params.add(new BasicNameValuePair("download_url",downloadId));

        ApiExecutor
                .executeRequest(context, buildPostRequest(ServerUrls.recordUrl + "/?",params),
                        callback, JSONAppDetail.class);
    }
}
