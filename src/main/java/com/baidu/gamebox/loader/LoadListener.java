package com.baidu.gamebox.loader;

/**
 * Implement this class when there is a list to be loaded.
 */
public interface LoadListener {
    public boolean onLoadMoreError();

    public void onRefresh();

    public void onLoadComplete();

    public void onLoadFinish();

    public boolean onLoadError();
}
