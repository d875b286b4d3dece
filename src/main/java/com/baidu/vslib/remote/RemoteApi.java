/*
 * Builds GET request URLs for version checks and recommended-app lists and fetches their JSON
 * replies. The public methods append parameters after query has made the URL ready. fetchJson then
 * opens the connection through openConnection, reads the whole body and parses it. Any failure in
 * the public fetch methods yields null rather than an exception.
 */
package com.baidu.vslib.remote;

import com.baidu.vslib.util.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteApi {
    public static String baseUrl = "https://app.images.example";
    /**
     * These URLs are computed once from baseUrl when the class loads, so assigning baseUrl later
     * does not change them; recommendUrl is a fixed literal.
     */
    private static String feedbackUrl = String.valueOf(baseUrl) + "/feedback.php?";
    private static String versionUrl = String.valueOf(baseUrl) + "/getversion.php?";
    private static String recommendUrl = "https://app.images.example/photos/LOGIC/misc/recommendapp.php?";
    private static final String themeUrl = String.valueOf(baseUrl) + "/theme/downloadTheme.php?";

    public static JSONObject getVersion(String appName) {
        return getVersion(versionUrl, appName);
    }

    public static JSONObject getVersion(String requestUrl, String appName) {
        try {
            StringBuilder url = new StringBuilder(query(requestUrl));
            // Version, build id and channel come from AppInfo, and the language from the default
            // locale; only appname and version are URL-encoded.
            url.append("appname=" + URLEncoder.encode(appName)).append("&version=" + URLEncoder.encode(AppInfo.versionName)).append("&buildid=" + AppInfo.versionCode).append("&channel=" + AppInfo.channel).append("&extension=" + Locale.getDefault().getLanguage());
            return fetchJson(url.toString());
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getRecommendedApps(String appName, String channel) {
        return getRecommendedApps(recommendUrl, appName, channel);
    }

    public static JSONObject getRecommendedApps(String requestUrl, String appName, String channel) {
        try {
            StringBuilder url = new StringBuilder(query(requestUrl));
            url.append("appname=" + URLEncoder.encode(appName)).append("&channel=" + channel);
            return fetchJson(url.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Makes the url ready for appending parameters.
     */
    private static String query(String url) {
        // Example: a path with no '?' gets '?', one containing "?a=1" gets '&', and one already
        // ending in '?' or '&' is returned unchanged.
        if (url.endsWith("?") || url.endsWith("&")) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&");
    }

    private static JSONObject fetchJson(String url) throws IOException, JSONException {
        URLConnection connection = openConnection(url);
        connection.connect();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (true) {
            int n = in.read(buf);
            if (n < 0) {
                // The body is read in 1024-byte chunks until read returns -1, then decoded with
                // the platform default charset.
                String json = new String(data.toByteArray());
                // A bare "0" response is turned into an empty result object.
                if (json.equals("0")) {
                    json = "{ 'retcode' : '0', 'detail' : '' }";
                }
                JSONObject obj = new JSONObject(json);
                return obj;
            }
            data.write(buf, 0, n);
        }
    }

    public static URLConnection openConnection(String url) throws IOException {
        // The cast means the URL must use http or https. Connecting times out after 5 seconds and
        // each read after 30.
        HttpURLConnection ret = (HttpURLConnection) new URL(url).openConnection();
        ret.setConnectTimeout(5000);
        ret.setReadTimeout(30000);
        ret.setAllowUserInteraction(false);
        ret.setInstanceFollowRedirects(true);
        ret.setRequestMethod("GET");
        return ret;
    }
}
