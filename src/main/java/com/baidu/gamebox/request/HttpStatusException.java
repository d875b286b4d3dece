package com.baidu.gamebox.request;

/**
 * Reports an HTTP status that HttpResponseHandler rejects for AppListTask requests, keeping the
 * code for callers.
 */
public final class HttpStatusException extends Exception {
    
    /**
     * http错误码
     */
    private int statusCode;
    
    public HttpStatusException(int statusCode) {
        this.statusCode = statusCode;
    }

    public final int getStatusCode() {
        return statusCode;
    }
    

}
