/*
 * Handles clicks on the two category ad banners in the recommend header. It finds the clicked item
 * in the view's tags, opens a category list for a JSONCategory or the game container activity for
 * an App, and for an App also makes a call labelled by which banner slot was tapped.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.model.json.JSONCategory;

final class BannerClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    BannerClickListener(RecommendFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View view) {
        // The R.id.id_1 tag wins; the plain tag is a fallback only for ImageViews, which is the
        // tag bindCategoryBanner sets, so any other view without id_1 is ignored.
        Object object = view.getTag(R.id.id_1);
        if (object == null) {
            if (view instanceof ImageView) {
                object = view.getTag();
            } else {
                return;
            }
        }
        // May be absent, in which case the App path skips the slot-specific call below.
        Object parent = view.getTag(R.id.id_2);
        if (object instanceof JSONCategory) {
            final JSONCategory item = (JSONCategory) object;
            com.baidu.mobstat.b.a(fragment.context, "CLICK", "recommend_banner");
            RecommendFragment.openCategory(view.getContext(), item.getCategory(), item.getName());
        } else if (object instanceof App) {
            final App item = (App) object;
            com.baidu.mobstat.b.a(fragment.context, "CLICK", "recommend_banner");
            final Context context = view.getContext();
            Intent intent2 = new Intent();
            intent2.setClass(context, BaseContainerActivity.class);
            intent2.putExtra("gamePkgName", item.getPackageName());
            intent2.putExtra("gameId", item.getKey());
            intent2.putExtra("gameApkId", item.getIntro());
            // The same fragment_index value BannerItemClickListener sends to
            // BaseContainerActivity.
            intent2.putExtra("fragment_index", 3);
            context.startActivity(intent2);
            if (parent != null && parent instanceof Integer) {
                int i = (Integer) parent;
                // The left slot maps to 1 and the right slot to 2 in the formatted label; any
                // other Integer adds nothing.
                if (i == R.id.banner_ads_left) {
                    com.baidu.mobstat.b.a(fragment.context, "Banner", context.getString(R.string.stat_list_label_formater,
                            "banner",
                            1,
                            item.getKey()));
                } else if (i == R.id.banner_ads_right) {
                    com.baidu.mobstat.b.a(fragment.context, "Banner", context.getString(R.string.stat_list_label_formater,
                            "banner",
                            2,
                            item.getKey()));
                }
            }
        }
    }
}
