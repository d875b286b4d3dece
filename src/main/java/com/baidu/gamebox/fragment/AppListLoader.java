/*
 * Fetches one page of apps for a block sign and turns the JSON reply into a collection model.
 * buildRequest sends the block sign, an offset equal to the items already loaded and a page size
 * of 20. parseModel reads the game list and the hasMore flag from the same reply, and also the
 * banner list when the reply has one.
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
import com.baidu.gamebox.request.BaseListTask;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class AppListLoader extends BaseListTask<App>
{
  private static final String TAG = AppListLoader.class.getSimpleName();
  /**
   * Banners from the most recent reply that contained "banner_list"; a reply without that key
   * leaves the previous value in place.
   */
  private ArrayList<App> banners;
  public String blockSign;

  public AppListLoader(Context paramContext, MessageHost paramDataCallback, String paramString)
  {
    super(paramContext, paramDataCallback);
    this.blockSign = paramString;
  }

  @Override
  protected final HttpRequestTask buildRequest(ResponseListener paramResponseListener)
  {
    ArrayList localArrayList = HttpRequestTask.buildCommonParams(this.context, this.context.getString(R.string.app_name));
    localArrayList.add(new BasicNameValuePair("blocksign", this.blockSign));
    // The offset is the current item count, so after two full pages of 20 items the next request
    // asks for pn=40.
    localArrayList.add(new BasicNameValuePair("pn", Integer.toString(getItemCount())));
    localArrayList.add(new BasicNameValuePair("rn", Integer.toString(20)));
    localArrayList.add(new BasicNameValuePair("callback", ""));
    String str = ServerUrls.levelUrl + "/?" + HttpUtils.buildQueryString(localArrayList);
    String tag = TAG;
    String message = "getHttpTask:" + str;
    // The same network-dependent timeout is passed for both timeout arguments of the task.
    int i = HttpRequestTask.timeoutForCurrentNetwork(this.context);
    return new HttpRequestTask(new HttpGet(str), paramResponseListener, i, i);
  }

  @Override
  protected final JSONCollectionModel<App> parseModel(String paramString)
  {
    String tag = TAG;
    String message = "parseJsonStr:" + paramString;
    if (paramString.contains("banner_list"))
      this.banners = AppListParser.parseAppListByKey(paramString, "banner_list");
    JSONCollectionModel<App> localJSONCollectionModel = new JSONCollectionModel<App>();
    // Status is set to 0 here whatever the reply holds; only the item list and the hasMore flag
    // come from the reply.
    localJSONCollectionModel.setStatus(0);
    localJSONCollectionModel.setData(AppListParser.parseAppListByKey(paramString, "game_item_list"));
    localJSONCollectionModel.setHasMore(AppListParser.hasMore(paramString));
    return localJSONCollectionModel;
  }
}
