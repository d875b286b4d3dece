/*
 * Pages search results for one keyword. buildRequest assembles a GET to the host's /g endpoint
 * from the common parameters, fixed search parameters, the current item count and any extra pairs.
 * handleHttpResult decodes the raw reply with ResponseDecoder before the base task handles it, and
 * parseModel turns the decoded text into a list of App. Extra parameters can be replaced between
 * requests and apply from the next request on.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.util.Pair;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.R;
import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppListParser;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.listener.ResponseDecoder;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.model.json.JSONRankListModel;
import com.baidu.gamebox.request.BaseListTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public final class SearchResultLoader extends BaseListTask<App> {

    public SearchResultLoader(Context context, MessageHost datacallback, String s) {
        super(context, datacallback);
        extraParams = null;
        keyword = s;
    }

    public final void setExtraParams(List<Pair<String, String>> list) {
        extraParams = list;
    }

    @Override
    protected final HttpRequestTask buildRequest(ResponseListener listener) {
        // Parameters are added in this order: common, word, type, ie, pn, rn, game_type, then the
        // extras. An extra pair is appended after the fixed ones instead of replacing any of them.
        ArrayList arraylist = HttpRequestTask.buildCommonParams(context, context.getString(R.string.app_name));
        arraylist.add(new BasicNameValuePair("word", keyword));
        arraylist.add(new BasicNameValuePair("type", "jsonp"));
        arraylist.add(new BasicNameValuePair("ie", "utf-8"));
        // pn is the held item count as text, for example "40" when 40 items are already loaded.
        arraylist.add(new BasicNameValuePair("pn", (new StringBuilder()).append(getItemCount()).toString()));
        arraylist.add(new BasicNameValuePair("rn", "20"));
        arraylist.add(new BasicNameValuePair("game_type", "2"));
        // A null or empty extras list adds nothing. Otherwise each pair's first becomes a name and
        // its second the value, in list order.
        if (extraParams != null && extraParams.size() > 0) {
            Pair pair;

            // The add sits in the loop's update clause, so it runs after the body has read the
            // pair, adding each pair exactly once.
            for (Iterator iterator = extraParams.iterator(); iterator.hasNext(); arraylist.add(new BasicNameValuePair((String) pair.first, (String) pair.second))) {
                pair = (Pair) iterator.next();
            }

        }
        String s = (new StringBuilder()).append(ServerUrls.getHost()).append("/g?").toString();
        s = (new StringBuilder()).append(s).append(HttpUtils.buildQueryString(arraylist)).toString();
        String s1 = TAG;
        (new StringBuilder("getHttpUriRequest:")).append(s).toString();
        int i = HttpRequestTask.timeoutForCurrentNetwork(context);
        return new HttpRequestTask(new HttpGet(s), listener, i, i);
    }

    @Override
    protected final void handleHttpResult(String s) {
        super.handleHttpResult(ResponseDecoder.decode(s));
    }

    @Override
    protected final JSONCollectionModel<App> parseModel(String s) {
        JSONRankListModel jsonranklistmodel = new JSONRankListModel();
        jsonranklistmodel.setStatus(0);
        jsonranklistmodel.setData(AppListParser.parseAldApps(s));
        return jsonranklistmodel;
    }

    private String keyword;
    private List<Pair<String, String>> extraParams;
}
