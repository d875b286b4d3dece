/*
 * Reports this device to a registration URL each time the thread is started. The URL carries a
 * device id, the stored push token and fixed app fields. If the first response is not 200, the
 * request is reopened through RemoteApi and tried again. The response body is never read.
 * Exceptions are swallowed, and the finally block disconnects whichever connection is current.
 */
package com.baidu.asynchttp;

import android.content.Context;

import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.push.PushPrefs;
import com.baidu.vslib.remote.RemoteApi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

final class HeartbeatThread extends Thread {
    
    final Context context;
    
    HeartbeatThread(Context p_context) {
        context = p_context;
    }
    
    public final void run() {
        URL updateURL = null;
        int retries = 3;
        String requestURLString = ServerUrls.userRegUrl + "/?cuid="
                + com.baidu.mobstat.b.c(context)
                + "&push_token=" + PushPrefs.getInstance(context).getToken()
                + "&reqtype=android&appname=gamebox";
        HttpURLConnection urlConnection = null;
        try {
            updateURL = new URL(requestURLString);
            URLConnection updateConnection = updateURL.openConnection();
            // These 5-second connect and 30-second read timeouts are set only on the first
            // connection. Retried connections come from RemoteApi.openConnection and are not
            // configured here.
            updateConnection.setConnectTimeout(5000);
            updateConnection.setReadTimeout(30000);
            
            urlConnection = (HttpURLConnection) updateConnection;
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.connect();
            // 尝试三次
            int responseCode = urlConnection.getResponseCode();
            // The loop stops at the first 200 or when retries reaches 0, so at most four requests
            // are made in total.
            while (responseCode != HttpURLConnection.HTTP_OK && retries > 0) {
                // The previous connection is closed before it is replaced, so the finally block
                // only has to close the latest one.
                urlConnection.disconnect();
                urlConnection = (HttpURLConnection) RemoteApi.openConnection(requestURLString);
                urlConnection.connect();
                responseCode = urlConnection.getResponseCode();
                retries--;
            }
        } catch (Exception e) {
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
