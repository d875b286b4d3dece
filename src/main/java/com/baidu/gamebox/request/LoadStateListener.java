/*
 * Callbacks for refresh and next-page results plus a finish notice; the failure callbacks return a
 * boolean.
 */
package com.baidu.gamebox.request;

/**
 * 加载状态监听
 */
public interface LoadStateListener {
    /**
     * 加载开始
     */
    void onRefreshSuccess();

    /**
     * 加载结束
     */
    void onFinish();

    /**
     * 加载结束--异常
     */
    boolean onRefreshFailed();

    boolean onLoadMoreFailed();

    void onLoadMoreSuccess();
}
