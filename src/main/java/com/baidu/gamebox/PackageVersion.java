/*
 * Pairs a package name with a version code. parseList builds a list from a JSON array, and
 * toString writes each pair back as JSON using the same pkg and versionCode keys.
 */
package com.baidu.gamebox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package name and version pair.
 */
final class PackageVersion {

    private PackageVersion() {
    }

    static List<PackageVersion> parseList(JSONArray array)
            throws JSONException {
        List<PackageVersion> ret = new ArrayList<PackageVersion>();
        // Each element must be a JSON object or getJSONObject throws; missing keys give an empty
        // name and version 0.
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject json = array.getJSONObject(i);
            PackageVersion pv = new PackageVersion();
            pv.packageName = json.optString("pkg");
            pv.versionCode = json.optInt("versionCode");
            ret.add(pv);
        }
        return ret;
    }

    String packageName;
    int versionCode;

    @Override
    public String toString() {
        final JSONObject json = new JSONObject();

        // Each put is guarded on its own so one failure still lets the other key be written; a
        // null packageName leaves pkg out.
        try {
            json.put("pkg", packageName);
        } catch (JSONException je) {
        }

        try {
            json.put("versionCode", versionCode);
        } catch (JSONException je) {
        }

        return json.toString();
    }
}
