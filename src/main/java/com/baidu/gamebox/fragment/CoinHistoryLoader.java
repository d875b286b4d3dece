/*
 * Fetches the exchange history page by page with GET requests to the gift list URL and turns each
 * JSON reply into a collection model for BaseListTask. The page offset follows the item count, so
 * pages must be requested in order.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;

import com.google.gson.Gson;
import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.R;
import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.model.json.JSONCoinHisGiftInfo;
import com.baidu.gamebox.model.json.JSONCoinHisGiftListData;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.request.BaseListTask;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class CoinHistoryLoader extends BaseListTask<JSONCoinHisGiftInfo> {

    private static final String TAG = CoinHistoryLoader.class.getSimpleName();

    public CoinHistoryLoader(Context context, MessageHost callback) {
        super(context, callback);
    }

    @Override
    protected final HttpRequestTask buildRequest(ResponseListener listener) {
        String appName = context.getString(R.string.app_name);
        ArrayList params = HttpRequestTask.buildCommonParams(context, appName);

        // pn is the offset and rn the page size. With 40 items counted, the next request sends
        // pn=40 and rn=20.
        int pn = getItemCount();
        params.add(new BasicNameValuePair("pn", Integer.toString(pn)));
        int rn = 20;
        params.add(new BasicNameValuePair("rn", Integer.toString(rn)));

        String url = ServerUrls.giftListUrl + "/?" + HttpUtils.buildQueryString(params);

        HttpGet request = new HttpGet(url);
        // The same network-dependent timeout is passed for both timeout arguments.
        int timeout = HttpRequestTask.timeoutForCurrentNetwork(context);
        return new HttpRequestTask(request, listener, timeout, timeout);
    }

    /**
     * 解析JSON字符串
     */
    @Override
    protected final JSONCollectionModel<JSONCoinHisGiftInfo> parseModel(String result) {
        JSONCollectionModel<JSONCoinHisGiftInfo> collectModel = new JSONCollectionModel<>();
        // Gson returns null for an empty reply, and reading data from that null throws. Any
        // exception here makes the method return null instead of a model.
        try {
            JSONCoinHisGiftListData historyList = new Gson().fromJson(result, JSONCoinHisGiftListData.class);
            collectModel.setStatus(historyList != null ? historyList.status: null);
            collectModel.setHasMore(historyList != null ? historyList.hasmore: false);
            collectModel.setData(historyList.data);
        } catch (Exception e) {
            collectModel = null;
        }
        return collectModel;
    }
}
