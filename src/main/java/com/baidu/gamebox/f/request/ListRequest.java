/*
 * Fetches a game list with a fixed GET query and fills the supplied GameList model from the
 * response body. A read or parse failure is sent to the callback as a parse exception and returns
 * false, so the listener only hears of success when the model has parsed without throwing.
 */
package com.baidu.gamebox.f.request;

import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.model.GameList;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.Timing;
import com.baidu.gamebox.util.Utils;
import com.baidu.keepalive.FetchResponse;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class ListRequest extends BaseRequest {

    private static final String logTag = ListRequest.class.getSimpleName();

    private GameList listModel;

    public ListRequest(RequestListener listener,
            GameList list) {
        super(listener);
        listModel = list;
    }

    @Override
    public final HttpUriRequest buildRequest() {
    	
        // The query string is fixed, so every call asks for the same list; null tells buildUrl to
        // add no parameters.
        String url = buildUrl(ServerUrls.hotWordUrl 
        		+ "/?type=0&reqtype=android&pn=0&rn=100", null);
        	
        httpRequest = new HttpGet(url);
        httpRequest.addHeader("Accept-Encoding", "gzip");
        httpRequest.addHeader("User-Agent", "gamebox_android_phone");
        
        return httpRequest;
    }

    @Override
    public final boolean parseResponse(HttpResponse hrsp) {
        Logger.debug(logTag, "onReponse...");

        Timing.startTime = System.currentTimeMillis();
        try {
            String responseStr = Utils.readResponseBody(hrsp);
            Logger.debug(logTag, "responseStr: "+ responseStr);

            // The model is filled in place, so code holding the same GameList reads the result
            // once the listener's onStart fires.
            listModel.parseResponse(responseStr);
            
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(logTag, "exception = " + e.toString());
            getCallback().onError(this, FetchResponse.PARSE_EXCEPTION, e);
            return false;
        }
        Timing.endTime = System.currentTimeMillis();
        Logger.debug("GameBox", "duration = " 
        		+ (Timing.endTime - Timing.startTime));
        
        return true;
    }

}
