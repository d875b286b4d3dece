/*
 * Loads the home page feed and restores it offline. buildRequest sends a paged POST, and
 * parseModel splits the reply into carousel, category and slider sections, a recommend section and
 * a list of game items with duplicates removed. A reply with a non-empty lunbo_list is saved to
 * files/last_request, which loadCachedData later reads back through readJsonText, falling back to
 * the bundled preload.json asset. recommendKeys is shared state: in both parse paths, keys from
 * the latest recommend or personalized section are dropped from game_item_list. The getters return
 * whatever the last parse left in the fields.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppListParser;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.model.json.JSONCategory;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.model.json.JSONPlayStatistic;
import com.baidu.gamebox.request.BaseListTask;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class HomePageLoader extends BaseListTask<App> {
	private static final String TAG = HomePageLoader.class.getSimpleName();

	private ArrayList<App> lunboList; // 轮播图数据
	private ArrayList<App> bannerList;
	private ArrayList<JSONCategory> categoryList; // 分类数据
	private ArrayList<JSONCategory> focusSliderList;

	/**
	 * Set from AppListParser.getShowNum on the last reply that had rprecommend_list, and stays 0
	 * until one arrives.
	 */
	private int recommendPage = 0;
	private ArrayList<App> recommendList = null; // 推荐的游戏列表
	private ArrayList<String> recommendKeys = new ArrayList<String>(); // 推荐游戏的key，用于去重
	/**
	 * In loadCachedData this is the number of personalized items at the head of items. It is reset
	 * to 0 when a banner or category section arrives without a recommend section.
	 */
	private int recommendCount = 0;

	public HomePageLoader(Context context, MessageHost callback) {
		super(context, callback);
	}

	/**
	 * 清空列表数据
	 */
	@Override
	public final void clear() {
		if (lunboList != null) {
			lunboList.clear();
			lunboList = null;
		}
		if (categoryList != null) {
			categoryList.clear();
			categoryList = null;
		}
		if (focusSliderList != null) {
			focusSliderList.clear();
			focusSliderList = null;
		}
		// recommendList and recommendKeys survive clear, so later pages are still filtered against
		// the last recommend keys.
		super.clear();
	}

	/**
	 * 构造Http请求
	 * 
	 * @param listener 联网回调接口
	 * @return Http请求
	 */
	@Override
	protected final HttpRequestTask buildRequest(ResponseListener listener) {
		ArrayList<NameValuePair> params = HttpRequestTask.buildCommonParams(
				context, context.getString(R.string.app_name));
		// pn is an offset, not a page index. For example, after two pages of 20 items pn is 40,
		// and rn fixes the page size at 20.
		params.add(new BasicNameValuePair("pn", Integer.toString(getItemCount())));
		params.add(new BasicNameValuePair("rn", Integer.toString(20)));
		params.add(new BasicNameValuePair("callback", ""));

		// Play statistics go only with the first request, while no items are loaded yet, so later
		// pages don't resend them.
		if (getItemCount() == 0) {
			params.add(new BasicNameValuePair("data", getPlayStatisticJson()));
		}
		String requestUrl = ServerUrls.recListUrl + "/";
		HttpPost request = new HttpPost(requestUrl);
		try {
			// If encoding fails, the error is only logged and the request is still returned,
			// without this form body.
			request.setEntity(new UrlEncodedFormEntity(params));
		} catch (UnsupportedEncodingException e) {
			Logger.errorWithCause(TAG, "getHttpTask", e);
		}
		// The same network-dependent value is passed for both timeout arguments.
		int timeoutShortMills = HttpRequestTask.timeoutForCurrentNetwork(context);
		return new HttpRequestTask(request, listener, timeoutShortMills, timeoutShortMills);
	}

	/**
	 * 解析Json
	 * 
	 * @param jsonStr Json数据
	 * @return Model对象
	 */
	@Override
	protected final JSONCollectionModel<App> parseModel(String jsonStr) {
		int pageCount = 0;

		if (jsonStr.contains("lunbo_list")) {
			lunboList = AppListParser.parseAppListByKey(jsonStr, "lunbo_list");
			// Only a reply with a non-empty carousel is cached, so later pages without lunbo_list
			// never overwrite the saved first page.
			if (lunboList != null && !lunboList.isEmpty()) {
				File jsonFile = new File(context.getFilesDir(), "last_request");
				// write all json data to the file
				FileOutputStream os = null;
				try {
					os = new FileOutputStream(jsonFile);
					// getBytes uses the platform default charset, which is UTF-8 on Android and
					// matches the UTF-8 decoding in readJsonText.
					byte[] bytes = jsonStr.getBytes();
					os.write(bytes);
				} catch (IOException e) {
					Logger.errorWithCause(TAG, "", e);
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							Logger.errorWithCause(TAG, "", e);
						}
					}
				}
			}
		}
		if (jsonStr.contains("banner_list")) {
			bannerList = AppListParser.parseAppListByKey(jsonStr, "banner_list");
			// pageCount counts the banner and category sections found, and is used below to decide
			// whether recommendCount is reset.
			pageCount++;
		}
		if (jsonStr.contains("z")) {
			try {
				categoryList = AppListParser.parseCategories(
						jsonStr, "z");
				pageCount++;
			} catch (JSONException e) {
				Logger.errorWithCause(TAG, "parseJsonStr", e);
			}
		}
		if (jsonStr.contains("focus_slider")) {
			focusSliderList = AppListParser.parseCategoryList(
					jsonStr, "focus_slider");
		}
		/*
		 * 用于解析和展现game_item_list数据
		 */
		ArrayList<App> tempList = new ArrayList<App>();
		if (jsonStr.contains("rprecommend_list")) {
			recommendList = AppListParser.parseAppListByKey(jsonStr, "rprecommend_list");
			// The keys are replaced, not appended, so filtering uses only the most recent
			// recommend section. Pages without one keep the previous keys.
			recommendKeys.clear();
			for (App app : recommendList) {
				recommendKeys.add(app.getKey());
			}
			recommendCount = tempList.size();
			recommendPage = AppListParser.getShowNum(jsonStr);
		} else if (pageCount != 0) {
			recommendCount = 0;
		}
		// For example, with recommend keys {a, b} and game_item_list [a, c], tempList becomes [c].
		ArrayList<App> rList = AppListParser.parseAppListByKey(jsonStr, "game_item_list");
		for (App app : rList) {
			if (!recommendKeys.contains(app.getKey())) {
				tempList.add(app);
			}
		}

		JSONCollectionModel<App> model = new JSONCollectionModel<App>();
		model.setStatus(0);
		// Status is always 0 here, and hasMore comes from the reply itself.
		model.setHasMore(AppListParser.hasMore(jsonStr));
		model.setData(tempList);
		return model;
	}

	public final ArrayList<App> getLunboList() {
		return lunboList;
	}

	public final int getRecommendPage() {
		return recommendPage;
	}

	public final ArrayList<App> getRecommendList() {
		return recommendList;
	}

	public final ArrayList<JSONCategory> getCategoryList() {
		return categoryList;
	}

	public final ArrayList<JSONCategory> getFocusSliderList() {
		return focusSliderList;
	}

	public final boolean loadCachedData() {
		boolean success = false;
		// The argument is true when the cache file exists, which reads it. When it is false,
		// readJsonText reads the bundled preload.json instead.
		String content = readJsonText(new File(context.getFilesDir(), "last_request").exists());
		if (!TextUtils.isEmpty(content)) {
			// success turns true as soon as there is content, and is turned back to false only if
			// section parsing throws.
			parseHeader(content);
			success = true;
			try {
				int pageCount = 0;
				if (content.contains("lunbo_list")) {
					lunboList = AppListParser.parseAppListByKey(content, "lunbo_list");
				}
				if (content.contains("banner_list")) {
					bannerList = AppListParser.parseAppListByKey(content, "banner_list");
					pageCount++;
				}
				if (content.contains("z")) {
					try {
						categoryList = AppListParser.parseCategories(
								content, "z");
						pageCount++;
					} catch (JSONException e) {
						Logger.errorWithCause(TAG, "parseJsonStr", e);
					}
				}
				if (content.contains("focus_slider")) {
					focusSliderList = AppListParser.parseCategoryList(
							content, "focus_slider");
				}
				if (content.contains("personalized_list")) {
					ArrayList<App> tempList = AppListParser.parseAppListByKey(
							content, "personalized_list");
					// Unlike parseModel, which returns a model, this writes straight into items.
					// Personalized items replace what was there, and game items are appended after
					// them, skipping their keys.
					items.clear();
					recommendKeys.clear();
					items.addAll(tempList);
					for (App app : tempList) {
						recommendKeys.add(app.getKey());
					}
					recommendCount = items.size();
				} else if (pageCount != 0) {
					recommendCount = 0;
				}
				ArrayList<App> rList = AppListParser.parseAppListByKey(content, "game_item_list");
				for (App app : rList) {
					if (!recommendKeys.contains(app.getKey())) {
						items.add(app);
					}
				}
			} catch (Exception e) {
				// Any exception marks failure, but fields assigned before the throw keep their new
				// values.
				success = false;
			}
		}
		return success;
	}

	/**
	 * Fetch the json result content.
	 * @param temp if not preloaded and needs from file.
	 * @return result json
	 */
	private String readJsonText(boolean temp) {
		File jsonFile = null;

		// When temp is false, jsonFile stays null and the asset is opened below.
		if (temp) {
			jsonFile = new File(context.getFilesDir(), "last_request");
			if (!jsonFile.exists()) {
				return "";
			}
		}
		InputStream is;
		StringBuilder stringBuilder = new StringBuilder();
		try {
			if (jsonFile == null) {
				is = context.getAssets().open("preload.json");
			} else {
				is = new FileInputStream(jsonFile);
			}
			int data;
			// The stream is decoded as UTF-8. On IOException, whatever was read so far is
			// returned, which may be empty.
			Reader reader = new InputStreamReader(is, "UTF-8");
			while ((data = reader.read()) != -1) {
				stringBuilder.append((char) data);
			}
			is.close();
		} catch (IOException e) {
			Logger.errorWithCause(TAG, "getTempJson-robin-", e);
		}
		return stringBuilder.toString();
	}

	/**
	 * 获取游戏统计信息的Json字符串，post给服务器
	 * 
	 * @return Json字符串
	 */
	private static String getPlayStatisticJson() {
		ArrayList<JSONPlayStatistic> stats = new ArrayList<JSONPlayStatistic>();
		// One entry per cached local game, so an empty cache serializes to an empty JSON array,
		// "[]".
		for (LocalGameEntry localGame : LocalDbManager.getUserAppCache().values()) {
			JSONPlayStatistic stat = new JSONPlayStatistic();
			stat.appname = localGame.getAppLabel();
			stat.id = localGame.getAppId();
			stat.open_count = localGame.getOpenTimes();
			stat.open_time = localGame.getTotalUsageTime();
			stat.package_name = localGame.getPackageName();
			stats.add(stat);
		}
		Gson mJjsonMapper = new Gson();
		String result = mJjsonMapper.toJson(stats);
		return result;
	}
}
