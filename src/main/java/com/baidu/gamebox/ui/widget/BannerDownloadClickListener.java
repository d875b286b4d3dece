/*
 * Click handler for a banner's download button. It hands the app to AppListItemButton.startAction
 * with fixed statistics keys and a label formatted from the banner index and the app key.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;

final class BannerDownloadClickListener implements View.OnClickListener {

    final BannerViewWithDownload bannerView;
    final AppListItemButton button;
    final App app;
    final int index;

    BannerDownloadClickListener(BannerViewWithDownload bannerviewwithdownload, AppListItemButton appListItemButton, App app, int i) {
        bannerView = bannerviewwithdownload;
        button = appListItemButton;
        this.app = app;
        index = i;
    }

    @Override
    public final void onClick(View view) {
        Context context = bannerView.getContext();
        // Without a context, the label cannot be formatted, so the click does nothing.
        if (context != null) {
            button.startAction(app, "lunbo", "lbxz", context.getString(R.string.stat_list_label_formater, "lbxz", Integer.valueOf(index), app.getKey()));
        }
    }
}
