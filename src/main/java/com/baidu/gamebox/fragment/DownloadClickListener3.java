/*
 * Click handler that opens the download list screen from the category list activity it was given,
 * starting DownloadListActivity on each click.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

/**
 * 下载点击事件类
 * 
 */
final class DownloadClickListener3 implements
        View.OnClickListener {

    /**
     * 外部类
     */
    final CategoryListActivity activity;

    /**
     * 根据外部类创建对象.
     * 
     * @param outter 外部对象
     */
    DownloadClickListener3(final CategoryListActivity outter) {
        this.activity = outter;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(activity, DownloadListActivity.class);
        activity.startActivity(intent);
    }
}
