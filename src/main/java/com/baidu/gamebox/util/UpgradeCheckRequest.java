/*
 * HTTP task that LocalAppManager.checkUpgrades submits to the shared scheduler. getRequest builds
 * a POST to the check-update URL with a slash appended; its form field name carries the package
 * names joined by semicolons. getListener pairs the request with a new UpgradeResponseHandler,
 * which reads context back from this object.
 */
package com.baidu.gamebox.util;

import android.content.Context;

import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.app.AppViewState;
import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

final class UpgradeCheckRequest extends HttpRequestTask {

    /**
     * Raw collection whose elements are cast to AppViewState in getRequest.
     */
    final Collection apps;
    final Context context;

    UpgradeCheckRequest(final Context context, final Collection apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public final HttpUriRequest getRequest() {
        final String url = new StringBuilder(ServerUrls.getCheckUpdateApiUrl())
                .append("/").toString();
        Logger.debug(LocalAppManager.tag, "upgrade check url=" + url);

        // request and listener are fields inherited from HttpRequestTask; they are assigned here
        // and then returned.
        request = new HttpPost(url);

        final StringBuilder sb = new StringBuilder();
        for (final Object app : apps) {
            sb.append(((AppViewState) app).getPackageName()).append(";");
        }
        // Example: packages a.b and c.d build "a.b;c.d;", and dropping the last character leaves
        // "a.b;c.d". An empty collection sends an empty value.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", sb.toString()));
        try {
            // The body is URL-form-encoded as UTF-8; an encoding failure is only logged.
            final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                    params, HTTP.UTF_8);
            ((HttpPost) request).setEntity(entity);
        } catch (final UnsupportedEncodingException e) {
            Logger.error(LocalAppManager.tag, e.getMessage());
        }
        return request;
    }

    @Override
    public final ResponseListener getListener() {
        listener = new UpgradeResponseHandler(this);
        return listener;
    }
}
