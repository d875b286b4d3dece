/*
 * Click handler that hides the coin notification bar and then opens CoinContainerActivity at
 * fragment index 0. The bar is hidden before the new screen starts.
 */
package com.baidu.gamebox;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.activities.CoinContainerActivity;

/**
 * 游戏币按钮点击监听
 *
 */
final class CoinClickListener implements View.OnClickListener {
    final GameBoxActivity activity;

    CoinClickListener(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.coinNotificationBar.setVisibility(View.GONE);

        Intent intent = new Intent(activity, CoinContainerActivity.class);
        intent.putExtra("fragment_index", 0);
        activity.startActivity(intent);
    }
}
