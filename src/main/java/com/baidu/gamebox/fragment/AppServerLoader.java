/*
 * Loads pages of app server entries for a list screen. buildRequest forms a GET to the game-open
 * URL from the shared common parameters plus paging and action values. parseModel turns the JSON
 * reply into a collection model for the base list task. The paging value comes from the base
 * task's item count, so each request reflects how many entries are already held.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.R;
import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.model.json.JSONAppServer;
import com.baidu.gamebox.model.json.JSONAppServerResponse;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.request.BaseListTask;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class AppServerLoader extends BaseListTask<com.baidu.gamebox.model.json.JSONAppServer> {

    public AppServerLoader(Context context, MessageHost datacallback) {
        super(context, datacallback);
    }

    @Override
    protected final HttpRequestTask buildRequest(ResponseListener listener) {
        ArrayList arraylist = HttpRequestTask.buildCommonParams(context, context.getString(R.string
                .app_name));
        // pn carries getItemCount() as text: the first request sends "0", and once 20 items are
        // held it sends "20".
        arraylist.add(new BasicNameValuePair("pn", Integer.toString(getItemCount())));
        arraylist.add(new BasicNameValuePair("action", "list"));
        // The URL is the game-open base, then "/?", then the encoded query string built from the
        // parameter list.
        String s = (new StringBuilder()).append(ServerUrls.gameOpenUrl).append("/?").toString();
        s = (new StringBuilder()).append(s).append(HttpUtils.buildQueryString(arraylist)).toString();
        String s1 = LOG_TAG;
        (new StringBuilder("getHttpTask:")).append(s).toString();
        // The same network-dependent timeout is passed for both timeout arguments.
        int i = HttpRequestTask.timeoutForCurrentNetwork(context);
        return new HttpRequestTask(new HttpGet(s), listener, i, i);
    }

    @Override
    protected final JSONCollectionModel<JSONAppServer> parseModel(String s) {
        String s1 = LOG_TAG;
        (new StringBuilder("parseJsonStr:")).append(s).toString();
        // Malformed JSON makes Gson throw JsonSyntaxException instead of returning, while an empty
        // reply yields null, which the check below turns into a null result.
        JSONAppServerResponse jsonappserverresponse = new Gson().fromJson(s,
                com.baidu.gamebox.model.json.JSONAppServerResponse.class);
        JSONCollectionModel jsoncollectionmodel;

        // A null or invalid response gives null instead of a model. Otherwise status 0, the data
        // list and the hasMore flag are copied into a new model.
        if (jsonappserverresponse != null && jsonappserverresponse.isValid()) {
            jsoncollectionmodel = new JSONCollectionModel();
            jsoncollectionmodel.setStatus(0);
            jsoncollectionmodel.setData(jsonappserverresponse.getData());
            jsoncollectionmodel.setHasMore(jsonappserverresponse.getHasMore());
            s1 = LOG_TAG;
            (new StringBuilder("parseJsonStr: size=")).append(jsoncollectionmodel.getItemSize()).toString();
            return jsoncollectionmodel;
        } else {
            return null;
        }
    }

    public static final String LOG_TAG = AppServerLoader.class.getSimpleName();
}
