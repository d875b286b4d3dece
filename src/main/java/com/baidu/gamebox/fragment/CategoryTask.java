/*
 * Loads a page of game categories of one type for ListLoader. buildRequest encodes the type and
 * paging values into a GET on the category URL. parseList reads the "data" array under
 * "game_item_list" and turns each element into a JSONCategory with Gson. The loaded count supplied
 * by ListLoader drives paging, and a response that can't be parsed yields no model at all.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.R;
import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.loader.ListLoader;
import com.baidu.gamebox.model.json.JSONCategory;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.MessageHost;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类应用请求对象
 */
public class CategoryTask extends ListLoader<JSONCategory> {
    public static final String TAG = CategoryTask.class.getSimpleName();
    /**
     * 分类类型
     */
    private int categoryType = 0;

    public CategoryTask(Context context, MessageHost msgHost, int type) {
        super(context, msgHost);
        this.categoryType = type;
    }

    @Override
    protected final HttpRequestTask buildRequest(final ResponseListener callback) {
        ArrayList<NameValuePair> pair = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));
        pair.add(new BasicNameValuePair("type", Integer.toString(categoryType)));
        // Paging works as in the app list: pn is the number already loaded and rn asks for 20
        // more, so with 20 loaded the query has pn=20 and rn=20.
        pair.add(new BasicNameValuePair("pn", Integer.toString(getLoadedCount())));
        pair.add(new BasicNameValuePair("rn", Integer.toString(20)));
        pair.add(new BasicNameValuePair("callback", ""));

        String url = ServerUrls.cateUrl + "/?" + HttpUtils.buildQueryString(pair);
        Logger.debug(TAG, "getHttpTask:" + url);
        return new HttpRequestTask(new HttpGet(url), callback);
    }

    /**
     * 解析从网络返回的数据,并生成程序的分类对象
     */
    @Override
    protected final JSONCollectionModel<JSONCategory> parseList(String result) {
        Logger.debug(TAG, "parseJsonStr:" + result);
        JSONCollectionModel<JSONCategory> categoryListModel = null;
        try {
            // A missing "game_item_list" or "data" key makes org.json throw, and the catch below
            // turns that into a null result.
            JSONObject obj = new JSONObject(result).getJSONObject("game_item_list");
            if (obj != null) {
                JSONArray array = obj.getJSONArray("data");
                if (array != null) {
                    ArrayList<JSONCategory> categoryList = new ArrayList<JSONCategory>();
                    JSONCategory category = null;
                    // Each element is read back as a string and mapped on its own; if any element
                    // fails, the exception skips the assignment below, so a partly filled list is
                    // never returned.
                    for (int i = 0; i < array.length(); i++) {
                        category = new com.google.gson.Gson().fromJson(array.getString(i),
                                JSONCategory.class);
                        categoryList.add(category);
                    }
                    categoryListModel = new JSONCollectionModel<JSONCategory>();
                    categoryListModel.setStatus(0);
                    categoryListModel.setData(categoryList);
                }
            }
        } catch (Exception e) {
            // 解析失败时返回null
        }
        return categoryListModel;
    }
}
