/*
 * Opens the game container activity for a tapped page of the auto-scrolling banner pager, taking
 * the App from the home loader's lunbo list at the clicked position and reusing that position in
 * the formatted label.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;

import java.util.ArrayList;

final class BannerItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendFragment fragment;

    BannerItemClickListener(RecommendFragment f) {
        fragment = f;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView,
                                  final View view, final int pos, final long id) {
        // Read at click time, so it reflects the latest refresh; the cast needs dataLoader to be a
        // HomePageLoader, as RecommendFragment.onCreate creates it.
        ArrayList<App> mLunboList = ((HomePageLoader) fragment.dataLoader).getLunboList();
        if (mLunboList == null) {
            return;
        }
        final Context context = view.getContext();
        // pos indexes the list directly, so page order must match it; an out-of-range pos makes
        // ArrayList.get throw.
        final App item = mLunboList.get(pos);
        Intent intent2 = new Intent();
        intent2.setClass(context, BaseContainerActivity.class);
        intent2.putExtra("gamePkgName", item.getPackageName());
        intent2.putExtra("gameLabel", item.getDisplayLabel());
        // The version code travels as a String.
        intent2.putExtra("gameVerCode", Integer.toString(item.getVersionCode()));
        intent2.putExtra("gameId", item.getKey());
        intent2.putExtra("gameApkId", item.getIntro());
        intent2.putExtra("fragment_index", 3);
        context.startActivity(intent2);
        com.baidu.mobstat.b.a(fragment.context, "CLICK", "recommend_lunbo");
        com.baidu.mobstat.b.a(fragment.context, "lunbo", context.getString(R.string.stat_list_label_formater,
                "lunbo",
                pos,
                item.getKey()));
    }
}
