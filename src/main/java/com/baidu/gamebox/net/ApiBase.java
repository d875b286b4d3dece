package com.baidu.gamebox.net;

import com.baidu.asynchttp.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HTTP;

/**
 * Builds the HTTP requests of ApiRequests from a URL and its parameters.
 */
public abstract class ApiBase {

    protected static HttpUriRequest buildRequest(String url, ArrayList<NameValuePair> params) {
        return buildQueryRequest(url, params);
    }

    /**
     * GET with the parameters in the query string: after "/?", or directly when the URL already
     * ends in "?".
     */
    protected static HttpUriRequest buildQueryRequest(String url, ArrayList<NameValuePair> params) {
        String query = HttpUtils.buildQueryString(params);
        return new HttpGet(url.endsWith("?") ? url + query : url + "/?" + query);
    }

    /**
     * POST with the parameters as a UTF-8 form body.
     */
    protected static HttpUriRequest buildPostRequest(String url, ArrayList<NameValuePair> params) {
        HttpPost post = new HttpPost(url);
        try {
            post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
        }
        return post;
    }
}
