/*
 * Fetches the coin shop gift list one page at a time over HTTP GET and turns each JSON reply into
 * a collection model for BaseListTask. buildRequest asks for the page that follows the items
 * already held. parseModel maps the reply with Gson, copies the status, the more-pages flag and
 * the gift records, and stores the account's gold total as a side effect. CoinShopFragment reads
 * that total through getTotalGold after a successful refresh, so it reflects the last parsed
 * reply.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.R;
import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.model.json.JSONCoinGiftInfo;
import com.baidu.gamebox.model.json.JSONCoinShopData;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.request.BaseListTask;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class CoinGiftListLoader extends BaseListTask<JSONCoinGiftInfo>{

    private static final String TAG = CoinGiftListLoader.class.getSimpleName();
    
    /**
     * Stays 0 until the first reply is parsed.
     */
    private int totalGold = 0;
    
    public CoinGiftListLoader(Context context, MessageHost cb) {
        super(context, cb);
    }

    public final int getTotalGold(){
    	return totalGold;
    }
    
    @Override
    protected final HttpRequestTask buildRequest(ResponseListener listener) {
        ArrayList params = HttpRequestTask.buildCommonParams(context, context.getString(R.string.app_name));
        // pn carries the number of items already loaded and rn the page size of 20. After two full
        // pages the next request sends pn=40 and rn=20.
        params.add(new BasicNameValuePair("pn", Integer.toString(getItemCount())));
        params.add(new BasicNameValuePair("rn", Integer.toString(20)));
        
        String url = ServerUrls.giftShopUrl + "/?" + HttpUtils.buildQueryString(params);
        HttpGet get = new HttpGet(url);
        // The same network-dependent value is passed for both timeout arguments of the task.
        int timeout = HttpRequestTask.timeoutForCurrentNetwork(context);
        HttpRequestTask task = new HttpRequestTask(get, listener, timeout, timeout);
        
        return task;
    }

    @Override
    protected final JSONCollectionModel<JSONCoinGiftInfo> parseModel(String result) {
        JSONCollectionModel<JSONCoinGiftInfo> collection = new JSONCollectionModel<JSONCoinGiftInfo>();
        try {
            com.google.gson.Gson mapper = new com.google.gson.Gson();
            JSONCoinShopData ret = mapper.fromJson(result, JSONCoinShopData.class);
            totalGold = ret.total_gold;
            collection.setStatus(ret != null ? ret.status : null);
            collection.setHasMore(ret != null ? ret.hasmore : false);
            collection.setData(ret.data);
        } catch(Exception e) {
            collection = null;
        }
        return collection;
    }

}
