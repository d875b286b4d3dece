/*
 * Tunes the shared AppListAdapter row layout for the recommend list by answering its display
 * hooks: no rank, package name shown, no update info, and, unless simple mode is on, a frame plus
 * a bottom view showing each app's recommend intro.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;

import java.util.ArrayList;

public final class RecommendAdapter extends AppListAdapter {
    final BaseFragment fragment;
    /**
     * Set by setSimpleMode: rows then have no frame and no intro line below them.
     */
    private boolean simpleMode = false;
    public RecommendAdapter(BaseFragment f, Context context, ArrayList items, String pageName) {
        super(context, items, pageName);
        fragment = f;
    }

    /**
     * One-way switch; nothing here turns simple mode off again.
     */
    public final void setSimpleMode() {
        simpleMode = true;
    }

    @Override
    protected final boolean showRank() {
        return false;
    }

    @Override
    protected final boolean showFrame() {
        return !simpleMode;
    }

    @Override
    protected final boolean showPackageName() {
        return true;
    }

    @Override
    protected final boolean showUpdateInfo() {
        return false;
    }

    @Override
    protected final View createBottomView() {
        return simpleMode ? null : inflater.inflate(R.layout.reco_bottom, null);
    }

    @Override
    protected final int getBottomTextId() {
        // 0 means no bottom text view, matching the null bottom view.
        return simpleMode ? 0 : R.id.reco_intro_text;
    }

    @Override
    protected final String getBottomText(final int position) {
        final App item = (App) getItem(position);
        // Null for a missing item or in simple mode, so neither case gets intro text.
        return item == null || simpleMode ? null : item.getRecommendIntro();
    }
}
