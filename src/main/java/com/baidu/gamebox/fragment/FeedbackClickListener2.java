/*
 * Opens the feedback screen for an installed app: BaseContainerActivity with type 2 and fragment
 * index 2. It passes the game id and apk id, and each falls back to the latest app's value when
 * empty.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;

final class FeedbackClickListener2 implements View.OnClickListener {
    final LocalAppListAdapter owner;
    final LocalApp app;

    /**
     * 构造器.
     * @param owner
     * @param app
     */
    FeedbackClickListener2(LocalAppListAdapter owner, LocalApp app) {
        this.owner = owner;
        this.app = app;
    }
    @Override
    public void onClick(View v) {
        //反馈
        Intent intent = new Intent(owner.context, BaseContainerActivity.class);
        intent.putExtra("type", 2);
        String gameId = app.getKey();
        String gameApkId = app.getIntro();
        BaseApp latestApp = app.getLatestApp();
        // The fallback applies only when a latest app exists. An id that is still empty afterwards
        // is not added, so no empty extra is sent.
        if (TextUtils.isEmpty(gameId) && latestApp != null) {
            gameId = latestApp.getKey();
        }
        if (TextUtils.isEmpty(gameApkId) && latestApp != null) {
            gameApkId = latestApp.getIntro();
        }
        if (!TextUtils.isEmpty(gameId)) {
            intent.putExtra("gameId", gameId);
        }
        if (!TextUtils.isEmpty(gameApkId)) {
            intent.putExtra("gameApkId", gameApkId);
        }
        intent.putExtra("fragment_index", 2);
        owner.context.startActivity(intent);
        com.baidu.mobstat.b.a(owner.context, "CLICK", "feedback_app_page");
    }
}
