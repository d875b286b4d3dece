/*
 * Holds a package name and version code for which an update prompt was dismissed. It is read from
 * JSON objects with the keys pkg and versionCode and written back in the same shape.
 */
package com.baidu.gamebox.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CancelledUpdateTip {

    String packageName;
    int versionCode;

    private CancelledUpdateTip() {
    }

    /**
     * A missing field becomes an empty string or 0 through optString and optInt. An element that
     * is not an object makes getJSONObject throw JSONException.
     */
    static List<CancelledUpdateTip> parseList(final JSONArray array)
        throws JSONException {
        final List<CancelledUpdateTip> datas = new ArrayList<CancelledUpdateTip>();
        final int size = array.length();
        for (int i = 0; i < size; i++) {
            final JSONObject json = array.getJSONObject(i);
            final CancelledUpdateTip data = new CancelledUpdateTip();
            data.packageName = json.optString("pkg");
            data.versionCode = json.optInt("versionCode");
            datas.add(data);
        }
        return datas;
    }

    @Override
    public final String toString() {
        // Writes one JSON object, e.g. {"pkg":"a.b","versionCode":3}, which is the same shape
        // parseList reads back.
        final JSONObject json = new JSONObject();
        try {
            json.put("pkg", packageName);
        } catch (final JSONException e) {
        }
        try {
            json.put("versionCode", versionCode);
        } catch (final JSONException e) {
        }
        return json.toString();
    }
}
