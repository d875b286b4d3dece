/*
 * Loads the home app list page by page from the recommendation endpoint and also keeps the
 * carousel, banner and focus lists that arrive in the same response. buildRequest and parseList
 * are ListLoader hooks: each response yields game_item_list as the page items, and when it holds a
 * non-empty lunbo_list the raw text is written to a last_request file. loadCachedData fills the
 * same fields and the loader's items from that file, or from the bundled preload.json asset when
 * the file does not exist.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.text.TextUtils;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class HomeListLoader extends ListLoader<App> {
  
  private static final String TAG = HomeListLoader.class.getSimpleName();
  
  /**
   * Set as a side effect of parseList or loadCachedData; each stays null until a response or
   * cached text contains its key.
   */
  private ArrayList<App> lunboList;
  private ArrayList<App> bannerList;
  private ArrayList<App> focusList;
  
  public HomeListLoader(Context ctx, MessageHost host) {
    super(ctx, host);
  }

  @Override
  protected final HttpRequestTask buildRequest(ResponseListener callback) {
    ArrayList params = HttpRequestTask.buildCommonParams(context, context.getString(R.string.app_name));
    // pn carries the loaded count and rn a fixed 20: with 20 items already loaded the query holds
    // pn=20 and rn=20.
    params.add(new BasicNameValuePair("pn", Integer.toString(getLoadedCount())));
    params.add(new BasicNameValuePair("rn", Integer.toString(20)));
    params.add(new BasicNameValuePair("callback", ""));

    String url = ServerUrls.recListUrl + "/?";
    url += HttpUtils.buildQueryString(params);
    Logger.debug(TAG, "getHttpTask:" + url);

    return new HttpRequestTask(new HttpGet(url), callback);
  }

  @Override
  protected final JSONCollectionModel<App> parseList(String jsonStr) {
    Logger.debug(HomeListLoader.TAG, jsonStr);
    // Each key is found by a plain substring test on the raw text; when a key is absent the field
    // keeps its earlier value.
    if (jsonStr.contains("lunbo_list")) {
      lunboList = AppListParser.parseAppListByKey(jsonStr, "lunbo_list");
      // Only a response with carousel entries is cached, so the text later read from last_request
      // always had them.
      this.saveTemp(lunboList, jsonStr);
    };
    if (jsonStr.contains("banner_list")) {
      bannerList = AppListParser.parseAppListByKey(jsonStr, "banner_list");
    }
    if (jsonStr.contains("focus_slider")) {
      focusList = AppListParser.parseAppListByKey(jsonStr, "focus_slider");
    }
    ArrayList<App> apps = AppListParser.parseAppListByKey(jsonStr, "game_item_list");
    JSONCollectionModel<App> model = new JSONCollectionModel<App>();
    // Status 0 is set unconditionally; the page items come only from game_item_list.
    model.setStatus(0);
    model.setData(apps);
    
    return model;
  }
  
  public final ArrayList<App> getLunboList() {
    return lunboList;
  }
  
  public final ArrayList<App> getBannerList() {
    return bannerList;
  }
  
  private void saveTemp(ArrayList<App> lunboList, String contents) {
    if (lunboList != null && !lunboList.isEmpty()) {
      Logger.debug(HomeListLoader.TAG, "saveTemp-jdoe-");
      // The file is overwritten each time with the full response text.
      File temp = new File(context.getFilesDir(), "last_request");
      try {
        FileOutputStream fos = new FileOutputStream(temp);
        try {
          // getBytes uses the platform default charset, which on Android is UTF-8, matching the
          // UTF-8 reader in readCachedJson.
          byte[] bytes = contents.getBytes();
          Logger.debug(HomeListLoader.TAG, "saveTemp-jdoe- count=" + bytes.length);
          fos.write(bytes);
        } finally {
          fos.close();
        }
      } catch (IOException e) {
        // A write failure is only logged; the parsed lists are already set.
        Logger.errorWithCause(HomeListLoader.TAG, "", e);
      }
    }
  }
  
  public final void loadCachedData() {
    try {
      File last = new File(this.context.getFilesDir(), "last_request");
      // Passing whether the file exists makes readCachedJson choose between last_request and the
      // preload.json asset.
      String jsonStr = readCachedJson(last.exists());
      if (!TextUtils.isEmpty(jsonStr)) {
        if (jsonStr.contains("lunbo_list")) {
          lunboList = AppListParser.parseAppListByKey(jsonStr, "lunbo_list");
        };
        if (jsonStr.contains("banner_list")) {
          bannerList = AppListParser.parseAppListByKey(jsonStr, "banner_list");
        }
        if (jsonStr.contains("focus_slider")) {
          focusList = AppListParser.parseAppListByKey(jsonStr, "focus_slider");
        }
        // Cached items are appended to any the loader already holds, and parseHeader runs on the
        // same text.
        this.items.addAll(AppListParser.parseAppListByKey(jsonStr, "game_item_list"));
        parseHeader(jsonStr);
      }
    } catch (NullPointerException ex) {
      // ignore
    }
  }
  
  /**
   * Returns the whole text of last_request when lastRequest is true, or of preload.json otherwise;
   * gives an empty string if the file is missing, and whatever was read so far if reading fails.
   */
  private String readCachedJson(boolean lastRequest) {
    File temp = null;
    if (lastRequest) {
      temp = new File(this.context.getFilesDir(), "last_request");
      if (!temp.exists()) {
        Logger.debug(HomeListLoader.TAG, "getTempJson-jdoe- "+temp.getAbsolutePath()+" don't exist");
        return "";
      }
    }
    StringBuilder full = new StringBuilder();
    try {
      InputStream is;
      if (temp == null) {
        is = this.context.getAssets().open("preload.json");
      } else {
        is = new FileInputStream(temp);
      }
      try {
        Reader reader = new InputStreamReader(is, "UTF-8");
        int val;
        // Reads one character at a time until the reader reports end of stream.
        while ((val = reader.read()) != -1) {
          full.append((char)val);
        }
        Logger.debug(HomeListLoader.TAG, "getTemp-jdoe- count="+full.length());
        reader.close();
      } finally {
        is.close();
      }
    } catch (IOException e) {
      Logger.errorWithCause(HomeListLoader.TAG, "getTempJson-jdoe-", e);
    }
    return full.toString();
  }

}
