/*
 * Static HTTP helpers. They form a URL query string from name/value pairs, set a proxy from the
 * preferred carrier access point on WAP connections, and start a heartbeat thread.
 */
package com.baidu.asynchttp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.gamebox.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;

public final class HttpUtils {
    
	/**
	 * Encodes names and values as UTF-8 and joins them as name=value with "&", with no leading
	 * "?". A null value gives just "name=". For example, [(a,"x y"),(b,null)] gives "a=x+y&b=",
	 * and an empty list gives "".
	 */
	public static String buildQueryString(List<NameValuePair> params) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < params.size(); i++) {
			try {
				buf.append(
						URLEncoder.encode(params.get(i).getName(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
			}
			buf.append("=");
			try {
				String value = params.get(i).getValue();
				if (value != null) {
					buf.append(URLEncoder.encode(value, "utf-8"));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (i < params.size() - 1) {
				buf.append("&");
			}
		}
		return buf.toString();
	}
	
	/**
	 * Apply current access point name setting to HttpParams.
	 * 
	 * @param context
	 * @param p_params
	 *            : HttpParams object whose proxy setting will be equipped with
	 *            the current access point name setting
	 */
	public static void applyProxy(Context context, HttpParams p_params) {
		try {
			// Only WAP connections get a proxy. Otherwise the params are left untouched.
			if (!NetworkUtil.isWap()) {
				return;
			}

			Uri uri = Uri.parse("content://telephony/carriers/preferapn");
			Cursor c = null;
			try {
				c = context.getContentResolver().query(uri, null, null, null,
						null);
				if (c != null) {
					if (c.moveToNext()) {
						// Reads the proxy column from the first row only. The port is always 80.
						String proxyStr = c.getString(c.getColumnIndex("proxy"));
						HttpHost proxy = new HttpHost(proxyStr, 80);
						p_params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
								proxy);
					}
				}
			} finally {
				// The cursor is closed even if reading it throws. The outer catch then swallows
				// the exception.
				if (c != null) {
					if (!c.isClosed()) {
						c.close();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns at once, because the heartbeat runs on its own thread.
	 */
	public static void sendHeartbeat(Context p_context) {
	    (new HeartbeatThread(p_context)).start();
	}
}
