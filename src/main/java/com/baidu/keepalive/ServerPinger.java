/*
 * Background thread that sends the stored push token and the app name to the registration URL,
 * treating a 200 answer as success. A connection that answers otherwise is reopened up to three
 * more times. Every exception is swallowed, so a failure ends the thread silently.
 */
package com.baidu.keepalive;

import android.content.Context;

import com.baidu.gamebox.ApiUrls;
import com.baidu.gamebox.push.PushPrefs;
import com.baidu.vslib.remote.RemoteApi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

final class ServerPinger extends Thread
{
    final Context context;

    ServerPinger(Context context)
    {
        this.context = context;
    }

    public final void run()
    {
        // The token and app name are appended as further query parameters after registerUrl.
        String s = "&ptoken=" + PushPrefs.getInstance(context).getToken();
        s = ApiUrls.registerUrl + s + "&appname=" + "gamebox";
        int i = 3;
        try
        {
            URLConnection conn = new URL(s).openConnection();
            // Waits at most 5 seconds to connect and 30 seconds for each read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            HttpURLConnection httpconn = (HttpURLConnection)conn;
            httpconn.setAllowUserInteraction(false);
            httpconn.setInstanceFollowRedirects(true);
            httpconn.connect();
            try
            {
                // retry up to three more times until the server answers 200
                while(httpconn.getResponseCode() != 200 && i > 0)
                {
                    httpconn.disconnect();
                    httpconn = (HttpURLConnection)RemoteApi.openConnection(s);
                    httpconn.connect();
                    --i;
                }
                // Only the stream of a 200 answer is opened, and it is closed without reading the
                // body.
                if (httpconn.getResponseCode() == 200)
                    httpconn.getInputStream().close();
            }
            finally
            {
                httpconn.disconnect();
            }
        } catch (Exception ex)
        { }

    }
}
