package com.baidu.gamebox.request;

/**
 * 加载状态监听
 */
public interface LoadStateListener {
    /**
     * 加载开始
     */
    void onStart();

    /**
     * 加载结束
     */
    void onFinish();

    /**
     * 加载结束--异常
     */
    boolean hasError();

    boolean isReady();

    void onStop();
}
