/*
 * Asks a fixed suggestion endpoint for suggestions to the query held in a SuggestionData model.
 * The response body is passed through ParenthesisUtils.stripParentheses, parsed as a JSONObject
 * and handed to the model, which is updated in place. Any read, strip or JSON failure is sent to
 * the callback as a parse exception and makes parseResponse return false.
 */
package com.baidu.gamebox.f.request;

import com.baidu.gamebox.model.SuggestionData;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.ParenthesisUtils;
import com.baidu.gamebox.util.Timing;
import com.baidu.gamebox.util.UrlEncoder;
import com.baidu.gamebox.util.Utils;
import com.baidu.keepalive.FetchResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SearchRequest extends BaseRequest {

    private static final String logTag = "Search"
            + SearchRequest.class.getSimpleName();

    private SuggestionData searchModel;

    public SearchRequest(RequestListener listener,
            SuggestionData model) {
        super(listener);
        searchModel = model;
    }

    @Override
    public final HttpUriRequest buildRequest() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Only the query text is URL-encoded; prod and ie are fixed literals.
        params.add(new BasicNameValuePair("prod", "gamebox"));
        params.add(new BasicNameValuePair("ie", "utf-8"));
        params.add(new BasicNameValuePair("wd", UrlEncoder.encode(searchModel
                .getQuery())));

        String url = buildUrl("http://suggest.example/su?", params);
        Logger.debug(logTag, "url = " + url);

        httpRequest = new HttpGet(url);
        httpRequest.addHeader("Accept-Encoding", "gzip");
        httpRequest.addHeader("User-Agent", "bdgamebox_android_phone");

        return httpRequest;
    }

    @Override
    public final boolean parseResponse(HttpResponse hrsp) {
        Timing.startTime = System.currentTimeMillis();
        try {
            String responseStr = Utils.readResponseBody(hrsp);
            Logger.debug(logTag, "onResponse: " + responseStr);

            String jsonStr = ParenthesisUtils.stripParentheses(responseStr);
            // JSONObject throws if the stripped text is not one JSON object, which lands in the
            // catch below.
            JSONObject jsonObj = new JSONObject(jsonStr);

            searchModel.parseSuggestions(jsonObj);

        } catch (Exception e) {
            // Unlike the other requests, no stack trace is printed and the log uses the GameBox
            // tag.
            Logger.debug("GameBox", "exception = " + e.toString());
            getCallback().onError(this, FetchResponse.PARSE_EXCEPTION, e);
            return false;
        }
        Timing.endTime = System.currentTimeMillis();
        Logger.debug("GameBox", "duration = "
                + (Timing.endTime - Timing.startTime));

        return true;
    }

}
