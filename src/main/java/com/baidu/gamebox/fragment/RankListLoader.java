/*
 * Loads one rank list page by page for BaseListTask. buildRequest forms a GET against
 * ServerUrls.rankUrl with the common parameters plus type, offset and page size, and parseModel
 * turns the response body into a JSONRankListModel. The type is fixed at construction, so each
 * loader serves one list.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.R;
import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppListParser;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.model.json.JSONRankListModel;
import com.baidu.gamebox.request.BaseListTask;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class RankListLoader extends BaseListTask<App> {
    private static final String TAG = RankListLoader.class.getSimpleName();

    private int type = 0;

    public RankListLoader(Context context, MessageHost callback, int type) {
        super(context, callback);
        this.type = type;
    }

    @Override
    protected final HttpRequestTask buildRequest(ResponseListener responseListener) {
        final ArrayList params = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));
        params.add(new BasicNameValuePair("type", Integer.toString(type)));

        // pn carries getItemCount() and rn a page size of 20. With 40 items already held, the next
        // request asks for rn=20 at pn=40.
        params.add(new BasicNameValuePair("pn", Integer.toString(getItemCount())));
        params.add(new BasicNameValuePair("rn", Integer.toString(20)));
        params.add(new BasicNameValuePair("callback", ""));

        HttpGet httpRequest = null;
        String url = ServerUrls.rankUrl + "/?";

        url = url + HttpUtils.buildQueryString(params);
        httpRequest = new HttpGet(url);
        // The same network-dependent timeout is passed for both timeout arguments of
        // HttpRequestTask.
        int timeout = HttpRequestTask.timeoutForCurrentNetwork(context);
        return new HttpRequestTask(httpRequest, responseListener, timeout, timeout);
    }

    @Override
    protected final JSONCollectionModel<App> parseModel(String jsonStr) {
        JSONRankListModel ret = new JSONRankListModel();
        // Status is set to 0 whatever the body holds; hasMore and the app list are both parsed
        // from the same JSON string.
        ret.setStatus(0);
        ret.setHasMore(AppListParser.hasMore(jsonStr));
        ret.setData(AppListParser.parseAppList(jsonStr));
        return ret;
    }
}
