/*
 * Click handler for the feedback button. It opens BaseContainerActivity with type 2 and
 * fragment_index 2, passing the game's ids. It then calls com.baidu.mobstat.b.a with the activity,
 * "CLICK" and "feedback_app_page".
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;

final class FeedbackClickListener implements View.OnClickListener {
    final GameInfoFragment fragment;
    final App app;

    FeedbackClickListener(GameInfoFragment fragment, App app) {
        this.fragment = fragment;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, BaseContainerActivity.class);
        intent.putExtra("type", 2);
        String gameId = app.getGameId();
        String gameApkId = app.getGameApkId();
        // Each id is added only when non-empty, so the receiving screen can get either extra,
        // both, or neither.
        if(!TextUtils.isEmpty(gameId)) {
        	intent.putExtra("gameId", gameId);
        }
        if(!TextUtils.isEmpty(gameApkId)) {
        	intent.putExtra("gameApkId", gameApkId);
        }
        intent.putExtra("fragment_index", 2);
        fragment.startActivity(intent);
        com.baidu.mobstat.b.a(fragment.getActivity(), "CLICK", "feedback_app_page");
    }
}
