/*
 * Backs a tabbed pager with a list of fragments kept in the order they were added. addPage appends
 * each new fragment, and getItem, getCount and getPageTitle read that list. Each tab's title comes
 * from its fragment's getTitle.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * TabPagerFragment对应的翻页适配器
 * 
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * 所属的翻页页面
     */
    final TabPagerFragment owner;
    /**
     * 页面列表
     */
    private List<BaseFragment> pages = new ArrayList<BaseFragment>();
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 根据参数创建对象
     * 
     * @param owner 外部类对象
     * @param context 上下文对象
     * @param fm 页面对应的fragment管理器
     */
    public TabPagerAdapter(TabPagerFragment owner, Context context, FragmentManager fm) {
        super(fm);
        this.owner = owner;
        this.context = context;
    }

    /**
     * 添加子页面Fragment
     * 
     * @param fragment
     */
    public final void addPage(BaseFragment fragment) {
        // Null fragments and ones already present by equals are ignored, so each page appears
        // once.
        if (fragment != null && !pages.contains(fragment)) {
            pages.add(fragment);
        }
    }

    @Override
    public final Fragment getItem(int position) {
        // Out-of-range positions return null here, and an empty title in getPageTitle, rather than
        // throwing.
        if (position < 0 || position >= pages.size()) {
            return null;
        }
        return pages.get(position);
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (position < 0 || position >= pages.size()) {
            return "";
        }
        return pages.get(position).getTitle();
    }
}
