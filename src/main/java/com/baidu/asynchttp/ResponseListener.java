package com.baidu.asynchttp;

import org.apache.http.HttpResponse;

/**
 * 网络请求返回的接口回调，用来处理网络请求，错误或异常的情况
 * 
 */
public interface ResponseListener {
    // when response is returned
    /**
     * 处理返回的数据
     * @param p_request 返回数据的Http请求对象
     * @param p_response 返回的数据信息
     */
    void onResponse(HttpRequestTask p_request, HttpResponse p_response);

    /**
     * 处理返回的错误或者异常信息
     * @param p_request 返回数据的Http请求对象
     * @param p_ie 错误类型
     * @param p_ex 异常类型
     */
    void onError(HttpRequestTask p_request, ErrorType p_ie, Exception p_ex);
}
