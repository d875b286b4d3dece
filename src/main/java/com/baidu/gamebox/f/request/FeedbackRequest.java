/*
 * Sends user feedback as a gzip-accepting POST. buildRequest turns the FeedbackInfo fields, a
 * fixed app name and the running app version into parameters that buildUrl joins onto the feedback
 * URL. parseResponse only reads and logs the body. A read failure is reported to the callback as a
 * parse exception and returns false.
 */
package com.baidu.gamebox.f.request;

import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.model.FeedbackInfo;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.Timing;
import com.baidu.gamebox.util.UrlEncoder;
import com.baidu.gamebox.util.Utils;
import com.baidu.keepalive.FetchResponse;
import com.baidu.vslib.util.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackRequest extends BaseRequest {

    private static final String logTag = FeedbackRequest.class
            .getSimpleName();

    private FeedbackInfo feedback;

    public FeedbackRequest(RequestListener listener,
            FeedbackInfo feedback) {
        super(listener);
        this.feedback = feedback;
    }

    @Override
    public final HttpUriRequest buildRequest() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("appname", "gamebox"));

        // Only content and contact go through UrlEncoder; uuid, os and dev are added as returned.
        String content = UrlEncoder.encode(feedback.getContent());
        params.add(new BasicNameValuePair("content", content));

        String appVersion = AppInfo.versionName;
        params.add(new BasicNameValuePair("appversion", appVersion));

        String uuid = feedback.getUuid();
        params.add(new BasicNameValuePair("uuid", uuid));

        String os = feedback.getOs();
        params.add(new BasicNameValuePair("os", os));

        String contact = UrlEncoder.encode(feedback.getContact());
        params.add(new BasicNameValuePair("contact", contact));

        String dev = feedback.getDev();
        params.add(new BasicNameValuePair("dev", dev));

        // The parameters travel in the URL built here; the POST is given no body entity.
        String url = buildUrl(ServerUrls.getFeedbackUrl(), params);
        Logger.debug(logTag, "url = " + url);

        // Kept in the inherited httpRequest field as well as returned.
        httpRequest = new HttpPost(url);
        httpRequest.addHeader("Accept-Encoding", "gzip");

        return httpRequest;

    }

    @Override
    public final boolean parseResponse(HttpResponse hrsp) {
        Logger.debug(logTag, "onReponse...");

        // Timing holds static fields that every request class here writes, so the logged duration
        // covers only this body read.
        Timing.startTime = System.currentTimeMillis();
        try {
            String responseStr = Utils.readResponseBody(hrsp);
            Logger.debug(logTag, "responseStr: " + responseStr);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(logTag, "exception = " + e.toString());
            // Returning false after the error report keeps ResponseHandler from notifying the
            // listener through onStart.
            getCallback().onError(this, FetchResponse.PARSE_EXCEPTION, e);
            return false;
        }
        Timing.endTime = System.currentTimeMillis();
        Logger.debug("GameBox", "duration = "
                + (Timing.endTime - Timing.startTime));

        return true;
    }

}
