/*
 * Builds HttpPost requests whose parameters travel in the URL query rather than in a request body.
 */
package com.baidu.gamebox.network;

import com.baidu.asynchttp.HttpUtils;
import com.baidu.gamebox.util.Logger;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class ApiRequestBase {
    
    public static final String TAG = ApiRequestBase.class.getSimpleName();
    
    protected static HttpUriRequest buildPostRequest(String uri, ArrayList<NameValuePair> params) {
        HttpPost post = null;
        
        String paramString = HttpUtils.buildQueryString(params);
        // Parameters follow an "&", so a uri ending in "/?" with the parameter a=1 becomes
        // ".../?&a=1"; callers supply the "?" themselves.
        String url = uri + "&" + paramString;
        
        Logger.debug(TAG, "getHttpRequestByApi-ruolan- " + url);
        Logger.debug(TAG, "getHttpRequestByApi-ruolan- form:" + null);
        post = new HttpPost(url);
        
        return post;
    }
    
}
