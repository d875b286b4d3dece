/*
 * AppListAdapter variant for search results. It turns on update info, frame and package name,
 * turns off rank, and uses the search_item_bottom layout, whose intro_text view shows each app's
 * summary.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;

import java.util.ArrayList;

public final class SearchResultAdapter extends AppListAdapter {
    public SearchResultAdapter(Context context, ArrayList<App> arraylist, String s) {
        super(context, arraylist, s);
    }

    @Override
    protected final boolean showUpdateInfo() {
        return true;
    }

    @Override
    protected final boolean showRank() {
        return false;
    }

    @Override
    protected final boolean showFrame() {
        return true;
    }

    @Override
    protected final boolean showPackageName() {
        return true;
    }

    @Override
    protected final View createBottomView() {
        return inflater.inflate(R.layout.search_item_bottom, null);
    }

    @Override
    protected final int getBottomTextId() {
        return R.id.intro_text;
    }

    @Override
    protected final String getBottomText(int position) {
        // A position with no app gets an empty string, so the bottom text is blanked instead of
        // set to null.
        App app = (App) getItem(position);
        if (app == null) {
            return "";
        } else {
            return app.getSummary();
        }
    }
}
