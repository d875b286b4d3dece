/*
 * Builds an App subclass from one search-result JSON object, copying each recognised key into an
 * inherited or local field. Almost every key is copied only when present, so an absent key keeps
 * the field's default: an empty string or list here, or whatever App sets. Some keys feed two
 * fields, and "versionname" is preferred over "version". Bad min_sdk_version or reserved1 input is
 * logged through Logger.debug and leaves the earlier value in place. Of this class's own fields,
 * only updateTime has a getter.
 */
package com.baidu.gamebox.model;

import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.App.AppFlagLabel;
import com.baidu.gamebox.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Custom class for app search data
 *
 */
public class AppSearchData extends App implements Parcelable, Serializable,
        Comparable<App> {

    /**
     * Log tag for the parse failures caught in the constructor.
     */
    private final static String TAG = AppSearchData.class.getSimpleName();

    private ArrayList<String> tagList = new ArrayList<String>();
    /**
     * Raw text of the "rating" key; the same key is read again as an int into starRating.
     */
    private String rating = "";
    private String updateTime = "";
    private ArrayList<String> screenshots = new ArrayList<String>();
    /**
     * Filled from the "rating_num" key.
     */
    private String ratingCount = "";
    /**
     * Filled from the "edit" key.
     */
    private String editorNote = "";

    private ArrayList<String> reservedList = new ArrayList<String>();
    private String platform = "";
    /**
     * Text of the "size" key, kept apart from the numeric "apksize" handled further down.
     */
    private String size = "";
    private String category = "";
    private String remark = "";

    public AppSearchData(final JSONObject json) {

        // Each has() guard stops a missing key from overwriting the field with optString's "" or
        // optInt's 0.
        if (json.has("id"))
            id = json.optString("id");
        if (json.has("apk_id"))
            apkId = json.optString("apk_id");
        if (json.has("rating"))
            rating = json.optString("rating");
        if (json.has("update_time"))
            updateTime = json.optString("update_time");
        if (json.has("name"))
            displayName = json.optString("name");
        if (json.has("appname"))
            appName = json.optString("appname");
        if (json.has("rating_num"))
            ratingCount = json.optString("rating_num");
        if (json.has("edit"))
            editorNote = json.optString("edit");
        if (json.has("download_url"))
            downloadUrl = json.optString("download_url");
        if (json.has("platform"))
            platform = json.optString("platform");
        // When both keys are present "versionname" wins; "version" is only a fallback.
        if (json.has("versionname")) {
            versionName = json.optString("versionname");
        } else if (json.has("version")) {
            versionName = json.optString("version");
        }
        // optInt gives 0 when the value can't be read as a number.
        if (json.has("versioncode"))
            versionCode = json.optInt("versioncode");
        if (json.has("download_nums"))
            downloadTimes = json.optLong("download_nums");
        if (json.has("intro"))
            shortDescription = json.optString("intro");
        if (json.has("logo"))
            logoUrl = json.optString("logo");
        if (json.has("type"))
            type = json.optInt("type");
        if (json.has("size"))
            size = json.optString("size");
        // "apksize" is read twice: it is passed to setSize and also stored directly in apkSize.
        if (json.has("apksize"))
            setSize(json.optLong("apksize"));
        if (json.has("apksize"))
            apkSize = json.optLong("apksize");
        if (json.has("apkname"))
            packageName = json.optString("apkname");
        // Same key as the rating string above; for example "4" gives rating "4" and starRating 4.
        if (json.has("rating"))
            starRating = json.optInt("rating");
        if (json.has("fingerprint"))
            fingerprint = json.optString("fingerprint");

        // optString returns "" for a missing key, so this one check covers both missing and blank
        // values. A present value that is not an integer string is logged and leaves
        // minSdkVersion as it was.
        String sdkVersion = json.optString("min_sdk_version");
        if (!TextUtils.isEmpty(sdkVersion)) {
            try {
                minSdkVersion = Integer.parseInt(sdkVersion);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, e.getMessage());
            }
        }

        // reserved1 must be an array of objects; a wrong type throws inside the try and is logged.
        if (json.has("reserved1")) {
            try {
                JSONArray array = json.getJSONArray("reserved1");
                List<AppFlagLabel> labels = new ArrayList<AppFlagLabel>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    AppFlagLabel label = new AppFlagLabel();
                    // A missing info becomes "" and a missing status becomes 0.
                    label.info = object.optString("info");
                    label.status = object.optInt("status");
                    labels.add(label);
                }
                // Assigned only after the whole loop succeeds, so one bad element leaves
                // flagLabels unchanged.
                flagLabels = labels;
            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage());
            }
        }

    }

    public final String getUpdateTime() {
        return updateTime;
    }
}
