/*
 * Loads one game's comments a page at a time. buildRequest asks for the next page, using the
 * number of items already held as the offset. parseModel turns the JSON reply into a collection
 * model. It reads status, desc and hasmore directly and passes the comment array to Gson. Each
 * page that parses also updates the stored comment total.
 */
package com.baidu.gamebox.account;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.R;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.model.json.JSONCommentItem;
import com.baidu.gamebox.request.BaseListTask;
import com.baidu.gamebox.util.MessageHost;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Pages through the comments of one game on the reviews host, 20 per request.
 */
public class AppListTask extends BaseListTask<JSONCommentItem> {
    private final String gameId;
    /**
     * Stays 0 until a parsed page carries a total.
     */
    private int commentCount = 0;

    public AppListTask(Context context, MessageHost handler, String gameId) {
        super(context, handler);
        this.gameId = gameId;
    }

    /**
     * The game's comment total from the last page received.
     */
    public final int getCommentCount() {
        return commentCount;
    }

    @Override
    protected final HttpRequestTask buildRequest(ResponseListener listener) {
        ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(context,
                context.getString(R.string.app_name));
        params.add(new BasicNameValuePair("topic_id", gameId));
        // The offset is the count of items already loaded; after two full pages of 20 it is 40.
        params.add(new BasicNameValuePair("pn", Integer.toString(getItemCount())));
        params.add(new BasicNameValuePair("rn", Integer.toString(20)));
        String url = "http://reviews.example/comments/list?" + HttpUtils.buildQueryString(params);
        // One network-dependent value is passed for both timeouts of the request.
        int timeout = HttpRequestTask.timeoutForCurrentNetwork(context);
        return new HttpRequestTask(new HttpGet(url), listener, timeout, timeout);
    }

    /**
     * A body without a comment list (the server's {"msg":...}) gives null.
     */
    @Override
    protected final JSONCollectionModel<JSONCommentItem> parseModel(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (!json.has("data")) {
                return null;
            }
            JSONCollectionModel<JSONCommentItem> model = new JSONCollectionModel<JSONCommentItem>();
            // A missing status gives 0 and a missing hasmore gives false.
            model.setStatus(json.optInt("status", 0));
            model.setDesc(json.optString("desc"));
            model.setHasMore(json.optBoolean("hasmore"));
            // The anonymous TypeToken subclass keeps the element type, so Gson builds
            // JSONCommentItem objects rather than plain maps.
            ArrayList<JSONCommentItem> items = new Gson().fromJson(json.getJSONArray("data").toString(),
                    new TypeToken<ArrayList<JSONCommentItem>>() {
                    }.getType());
            model.setData(items);
            // Without a total the previous count is kept.
            commentCount = json.optInt("total", commentCount);
            return model;
        } catch (Exception e) {
            return null;
        }
    }
}
