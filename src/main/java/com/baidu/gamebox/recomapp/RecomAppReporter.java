package com.baidu.gamebox.recomapp;

import android.content.Context;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.net.ApiRequests;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a download started from a recommendation list, with the games shown around it, to
 * rprecord.
 */
public final class RecomAppReporter {

    /**
     * @param action the record's action, e.g. "list"
     * @param preset the key under which the chosen game goes, e.g. "download_id"
     * @param category the list's report id
     * @param shown the games shown next to the chosen one
     * @param timestamp when the record was made; 0 for now
     */
    public static void saveAndReport(Context context, String action, String preset, String category,
            String gameId, String apkId, String packageName, List<App> shown, long timestamp) {
        RecomAppResItem item = new RecomAppResItem();
        item.action = action;
        item.preset = preset;
        item.category = category;
        item.gameId = gameId;
        item.apkId = apkId;
        item.packageName = packageName;
        JSONArray showList = new JSONArray();
        try {
            for (App app : shown) {
                JSONObject game = new JSONObject();
                game.put("gameid", app.getKey());
                game.put("apkid", app.getIntro());
                game.put("package_name", app.getPackageName());
                showList.put(game);
            }
        } catch (JSONException e) {
        }
        item.showList = showList.toString();
        ApiRequests.postRecomApp(context, item, null);
    }
}
