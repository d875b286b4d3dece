/*
 * Sends one batch of installed apps to the update-check service as an HTTP POST and routes the
 * reply to AppListResponseHandler. getRequest serializes each LocalApp as a JSONAppUpgrade into a
 * Gson array under "data", next to the common parameters from buildCommonParams. getListener
 * creates the handler around this task.
 */
package com.baidu.gamebox;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.model.json.JSONAppUpgrade;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * App升级多任务
 * 请求网络, 检测是否升级
 */
final class AppUpgradeTask extends HttpRequestTask {
    /** 应用上下文 */
    final Context context;

    /** 需要请求升级的App列表 */
    final List apps;

    /**
     * apps is a raw list whose elements must be LocalApp; the cast in getRequest sits outside its
     * try block.
     */
    AppUpgradeTask(Context context, List apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public final HttpUriRequest getRequest() {
        String url = ServerUrls.getCheckUpdateApiUrl() + "/";

        ArrayList<JSONAppUpgrade> jsonAppUpgrades = new ArrayList<JSONAppUpgrade>();
        LocalApp localApp;
        for (Object item : apps) {
            localApp = (LocalApp) item;
            jsonAppUpgrades.add(new JSONAppUpgrade(localApp));
        }

        try {
            ArrayList params = buildCommonParams(context, context.getString(R.string.app_name));
            com.google.gson.Gson gson = new com.google.gson.Gson();
            params.add(new BasicNameValuePair("data", gson.toJson(jsonAppUpgrades)));

            request = new HttpPost(url);

            ((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (Exception ex) {
            // On failure the error is only logged, and whatever the request field holds at that
            // point is returned.
            Logger.e(AppManager.TAG, ex.getMessage());
        }

        return request;
    }

    @Override
    public final ResponseListener getListener() {
        listener = new AppListResponseHandler(this); 
        return listener;
    }
}
