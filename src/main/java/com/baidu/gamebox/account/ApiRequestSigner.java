/*
 * Adds two fixed headers, whose values come from AppConstants, to an outgoing HTTP request before
 * it is sent.
 */
package com.baidu.gamebox.account;

import com.baidu.gamebox.AppConstants;

import org.apache.http.client.methods.HttpUriRequest;

public final class ApiRequestSigner {
    public static void addAuthHeaders(HttpUriRequest method) {
    	method.addHeader("X-VSC-Appid", AppConstants.PRODUCT_VERSION);
    	method.addHeader("X-VSC-Appsecret", AppConstants.APP_KEY);
    }
}
