package com.baidu.gamebox.loader;

/**
 * Implement this class when there is a list to be loaded.
 */
public interface LoadListener {
    public boolean isLoading();

    public void onRefresh();

    public void onLoadStart();

    public void onLoadFinish();

    public boolean canLoadMore();
}
