package com.baidu.gamebox.request;

/**
 * Signals a transport-level failure from HttpResponseHandler; AppListTask paging continues after
 * it.
 */
public final class NetworkException extends Exception {
    public NetworkException() {

    }
}
