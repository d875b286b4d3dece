/*
 * Turns server JSON response strings into App lists, category lists and paging values. Most
 * methods catch parse errors and return a default: false, 0, an empty or partial list, or null.
 * parseCategories instead lets JSONException reach the caller. App entries are read field by field
 * in parseAppListByKey, search results are built through AppSearchData, and categories come either
 * from Gson mapping or from value/title/type fields.
 */
package com.baidu.gamebox.app;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.AppSearchData;
import com.baidu.gamebox.model.json.JSONCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App数据解析工具类
 */
public class AppListParser {

    private static final String TAG = AppListParser.class.getSimpleName();

    public static ArrayList<App> parseAppList(String responseData) {
        return parseAppListByKey(responseData, "game_item_list");
    }

    public static boolean hasMore(String responseData) {
        // Any failure, such as invalid JSON or a missing "game_item_list" or "hasmore", leaves the
        // result false.
        boolean hasMore = false;
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject lists = jsonObject.getJSONObject("game_item_list");
            hasMore = lists.getBoolean("hasmore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasMore;
    }

    public static int getShowNum(String responseData) {
    	// Returns 0 when the response isn't JSON or "rprecommend_list" or its "show_num" is
    	// missing.
    	int num = 0;
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject lists = jsonObject.getJSONObject("rprecommend_list");
            num = lists.getInt("show_num");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * 从数据中返回App列表
     */
    public static ArrayList<App> parseAppListByKey(String responseData, String key) {
        // Always returns a list, never null. Invalid JSON or a missing key object or data array
        // yields an empty list. Each entry is parsed inside its own try, so one bad entry is
        // dropped while the rest are kept.
        ArrayList<App> appArrayList = new ArrayList<App>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            JSONArray jsonArray = null;
            try {
                JSONObject lists = jsonObject.getJSONObject(key);
                jsonArray = lists.getJSONArray("data");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
						// An element that is missing or not a JSON object ends in an exception
						// here or on the next read, which drops that entry.
						JSONObject jsobj = (JSONObject) jsonArray.opt(i);
						App appBean = new App();
						appBean.setId(jsobj.optString("id"));
						appBean.setApkId(jsobj.optString("apkid"));
						appBean.setName(jsobj.optString("name"));
						appBean.setAppName(jsobj.optString("appname"));
						appBean.setFingerprint(jsobj.optString("fingerprint"));
						appBean.setPackageName(jsobj.optString("package_name"));
						appBean.setVersionName(jsobj.optString("version_name"));
						// Integer.valueOf throws if the string from extractDigits isn't a valid
						// int, such as an empty or out-of-range value, and that throw drops the
						// whole entry.
						appBean.setVersionCode(Integer.valueOf(CommonUtils.extractDigits(jsobj.optString("version_code"))));
						// With lunbo_icon_url present, it becomes the icon and logo_url stays the
						// logo; otherwise logo_url fills both.
						if(jsobj.has("lunbo_icon_url")) {
							appBean.setIconUrl(jsobj.optString("lunbo_icon_url"));
							appBean.setLogoUrl(jsobj.optString("logo_url"));
						} else {
							appBean.setIconUrl(jsobj.optString("logo_url"));
							appBean.setLogoUrl(jsobj.optString("logo_url"));
						}
						
						appBean.setSize(Integer.valueOf(CommonUtils.extractDigits(jsobj.optString("size"))));
						// A size of 0 falls back to the digits of apksize when that key exists;
						// e.g. size "0" with apksize "2048" ends as 2048.
						if (appBean.getSize() == 0 && jsobj.has("apksize")) {
							String apksize = jsobj.optString("apksize");
							apksize = CommonUtils.extractDigits(apksize);
							appBean.setSize(Integer.valueOf(apksize));
						}
						String url = jsobj.optString("down_url");
						// optString returns an empty string rather than null for a missing key;
						// trim removes whitespace around the URL.
						appBean.setDownloadUrl(url != null ? url.trim() : null);
						appBean.setDownloadTimes(Integer.valueOf(CommonUtils
								.extractDigits(jsobj.optString("download_times"))));
						appBean.setRating(Integer.valueOf(CommonUtils
								.extractDigits(jsobj.optString("rating"))));
						appBean.setInfo(jsobj.optString("info", ""));
						appBean.setShortDescription(jsobj.optString("shortdescription", ""));
						appBean.setApkMd5(jsobj.optString("apk_md5", ""));
						appBean.setCategory(jsobj.optString("category", ""));
						appBean.setExtraFlag(jsobj.optInt("extra_flag"));
						String sdkVersion = jsobj
								.optString("min_sdk_version");
						// min_sdk_version is applied only when non-empty; a non-numeric value
						// makes parseInt throw and drops the entry.
						if (!TextUtils.isEmpty(sdkVersion)) {
							appBean.setMinSdkVersion(Integer
									.parseInt(sdkVersion));
						}
						// reserved1 must be an array of objects, and each object becomes an
						// AppFlagLabel with info and status. A wrong type makes getJSONArray or
						// getJSONObject throw, dropping the entry.
						if (jsobj.has("reserved1")) {
							List<App.AppFlagLabel> appFlagLabelList = new ArrayList<>();
							JSONArray jsonArray1 = jsobj.getJSONArray("reserved1");
							for (int j = 0; j < jsonArray1.length(); j++) {
								JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
								App.AppFlagLabel appFlagLabel = new App.AppFlagLabel();
								appFlagLabel.info = jsonObject1.optString("info");
								appFlagLabel.status = jsonObject1.optInt("status");
								appFlagLabelList.add(appFlagLabel);
							}
							appBean.setFlagLabels(appFlagLabelList);
						}
						appArrayList.add(appBean);
                    } catch (Exception e) {
                        // 跳过解析失败的条目
                    }
                }
            }
        }
        return appArrayList;
    }

    /**
     * 解析aldJson格式
     * @param aldJson json
     */
    public static ArrayList<App> parseAldApps(final String aldJson) {
        // Returns an empty list unless both ald_num and ald_json exist. Each ald_json element's
        // "json" value is itself a JSON string, so it is parsed a second time into an
        // AppSearchData, which is added to the App list.
        ArrayList<App> pAppList = new ArrayList<App>();
        try {
            JSONObject apidatajson = new JSONObject(aldJson);
            if (apidatajson.has("ald_num") && apidatajson.has("ald_json")) {
                apidatajson.optInt("ald_num");
                JSONArray ja = apidatajson.optJSONArray("ald_json");
                if (ja != null && ja.length() > 0) {
                    for (int idx = 0; idx < ja.length(); idx++) {
                        JSONObject jsonobj = ja.optJSONObject(idx);
                        if (jsonobj.has("json")) {
                            try {
                                // A JSONException here skips only that element; one from the outer
                                // object ends parsing and returns what was collected.
                                JSONObject adljsonobj = new JSONObject(jsonobj.optString("json"));
                                AppSearchData bean = new AppSearchData(adljsonobj);
                                pAppList.add(bean);
                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pAppList;
    }

    /**
     *  从json String中解析分类json数据
     */
    public static ArrayList<JSONCategory> parseCategories(String data, String key) throws JSONException {
        // Unlike the other parsers, this throws JSONException for invalid data or for a key object
        // without a data array, while a missing key just gives an empty list. Each array element
        // is read as a string and mapped to JSONCategory by Gson.
        ArrayList<JSONCategory> jsonCategories = new ArrayList<>();
        JSONObject jsonObject = null;
        jsonObject = new JSONObject(data);
        JSONObject categoryListObj = null;
        JSONArray jsonArray = null;
        if (jsonObject.has(key)) {
            categoryListObj = jsonObject.getJSONObject(key);
        }
        if (categoryListObj != null) {
            jsonArray = categoryListObj.getJSONArray("data");
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Gson jsonMapper = new Gson();
                JSONCategory jsonCategory = (JSONCategory) jsonMapper.fromJson(
                        jsonArray.getString(i), JSONCategory.class);
                jsonCategories.add(jsonCategory);
            }
        }

        return jsonCategories;
    }

    /**
     * 解析应用分类列表
     */
    public static ArrayList<JSONCategory> parseCategoryList(String data, String key) {
        // Returns null only when data isn't valid JSON; otherwise a list is returned.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            ArrayList<JSONCategory> jsonCategories = new ArrayList<JSONCategory>();
            try {
                // A missing key array, or an element lacking value, title or type, throws here and
                // stops the loop, so later elements are lost even when valid. value goes to
                // category, title to name and type to info.
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONCategory jsonCategory = new JSONCategory();
                    JSONObject tmp = jsonArray.getJSONObject(i);
                    jsonCategory.setCategory(tmp.getString("value"));
                    jsonCategory.setName(tmp.getString("title"));
                    jsonCategory.setInfo(tmp.getString("type"));
                    jsonCategories.add(jsonCategory);
                }
            } catch (Exception e) {
                // 保留已解析的条目
            }
            return jsonCategories;
        }

        return null;
    }
}
