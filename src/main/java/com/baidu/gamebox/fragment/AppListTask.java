/*
 * Loads one block's app list page by page for ListLoader. buildRequest turns the block sign and
 * the number of items already loaded into a GET query on the level URL. parseList turns the
 * response text into App items read from its "game_item_list" key. A response may also carry a
 * "banner_list", which parseList keeps in this object between calls.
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
import com.baidu.gamebox.loader.ListLoader;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.MessageHost;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

/**
 * 按块标识请求应用列表
 * 
 */
public class AppListTask extends ListLoader<App> {

    private static final String TAG = AppListTask.class.getSimpleName();

    /**
     * 块标识
     */
    public String blockSign;
    /**
     * 横幅数据
     */
    private ArrayList<App> bannerList;

    /**
     * The sign is stored as given and sent unchanged as "blocksign" on every request this task
     * builds.
     */
    public AppListTask(Context context, MessageHost msgHost, String sign) {
        super(context, msgHost);
        blockSign = sign;
    }

    /**
     * 用于构建Http请求
     */
    @Override
    protected final HttpRequestTask buildRequest(final ResponseListener callback) {
        ArrayList<NameValuePair> pair = HttpRequestTask.buildCommonParams(context, context.getString(R.string.app_name));
        pair.add(new BasicNameValuePair("blocksign", blockSign));
        // pn carries the count of items loaded so far, so each request continues after the last
        // page, while rn fixes the page size at 20; for example, with 40 items loaded the query
        // has pn=40 and rn=20.
        pair.add(new BasicNameValuePair("pn", Integer.toString(getLoadedCount())));
        pair.add(new BasicNameValuePair("rn", Integer.toString(20)));
        pair.add(new BasicNameValuePair("callback", ""));

        String url = ServerUrls.levelUrl + "/?" + HttpUtils.buildQueryString(pair);
        Logger.debug(TAG, "getHttpTask:" + url);
        return new HttpRequestTask(new HttpGet(url), callback);
    }

    /**
     * 解析网络数据
     */
    @Override
    protected final JSONCollectionModel<App> parseList(String result) {
        Logger.debug(TAG, "parseJsonStr:" + result);
        // The banner list is only replaced when the text mentions banner_list, so a later page
        // without it leaves the earlier banners in place.
        if (result.contains("banner_list")) {
            bannerList = AppListParser.parseAppListByKey(result, "banner_list");
        }

        // Always returns a model with status 0. The data is whatever parseAppListByKey yields for
        // "game_item_list".
        JSONCollectionModel<App> appListModel = new JSONCollectionModel<App>();
        appListModel.setStatus(0);
        appListModel.setData(AppListParser.parseAppListByKey(result, "game_item_list"));
        return appListModel;
    }
}
