/*
 * Fetches one page of categories of a given type and parses the JSON reply. buildRequest sends the
 * type, an offset equal to the items already loaded and a page size of 20. parseModel maps each
 * element of game_item_list.data to a JSONCategory with Gson and takes hasMore from
 * game_item_list.hasmore.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.R;
import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.model.json.JSONCategory;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.request.BaseListTask;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryLoader extends BaseListTask<JSONCategory>
{
  public static final String TAG = CategoryLoader.class.getSimpleName();
  private int type = 0;

  public CategoryLoader(Context paramContext, MessageHost paramDataCallback, int paramInt)
  {
    super(paramContext, paramDataCallback);
    this.type = paramInt;
  }

  @Override
  protected final HttpRequestTask buildRequest(ResponseListener paramResponseListener)
  {
    ArrayList localArrayList = HttpRequestTask.buildCommonParams(this.context, this.context.getString(R.string.app_name));
    localArrayList.add(new BasicNameValuePair("type", Integer.toString(this.type)));
    // The offset is the items already loaded: with 20 categories held, the next request sends
    // pn=20.
    localArrayList.add(new BasicNameValuePair("pn", Integer.toString(getItemCount())));
    localArrayList.add(new BasicNameValuePair("rn", Integer.toString(20)));
    localArrayList.add(new BasicNameValuePair("callback", ""));
    String str = ServerUrls.cateUrl + "/?" + HttpUtils.buildQueryString(localArrayList);
    String tag = TAG;
    String message = "getHttpTask:" + str;
    int i = HttpRequestTask.timeoutForCurrentNetwork(this.context);
    return new HttpRequestTask(new HttpGet(str), paramResponseListener, i, i);
  }

  @Override
  protected final JSONCollectionModel<JSONCategory> parseModel(String paramString)
  {
    String tag = TAG;
    String message = "parseJsonStr:" + paramString;
    JSONCollectionModel<JSONCategory> localJSONCollectionModel;
    try
    {
      localJSONCollectionModel = new JSONCollectionModel<JSONCategory>();
      localJSONCollectionModel.setStatus(0);
      ArrayList localArrayList = new ArrayList();
      // The org.json getters used below throw JSONException when a key is missing or has the wrong
      // type; that, or a Gson mapping failure, goes to the catch block.
      JSONObject localJSONObject = new JSONObject(paramString);
      JSONObject localJSONObject2 = localJSONObject.getJSONObject("game_item_list");
      if (localJSONObject2 != null)
      {
        JSONArray localJSONArray = localJSONObject2.getJSONArray("data");
        if (localJSONArray != null)
          for (int i = 0; i < localJSONArray.length(); i++)
          {
            com.google.gson.Gson localMapper = new com.google.gson.Gson();
            // Each array element is read back as a JSON string and mapped onto JSONCategory,
            // keeping the order of the reply.
            localArrayList.add(localMapper.fromJson(localJSONArray.getString(i), JSONCategory.class));
          }
      }
      localJSONCollectionModel.setData(localArrayList);
      JSONObject localJSONObject1 = localJSONObject.getJSONObject("game_item_list");
      localJSONCollectionModel.setHasMore(localJSONObject1.getBoolean("hasmore"));
    }
    catch (Exception localException)
    {
      // Any failure yields null rather than an empty model, so callers get no partial list.
      localJSONCollectionModel = null;
    }
    return localJSONCollectionModel;
  }
}
