/*
 * Fills the coin center screen from a coin center response by writing straight into the owning
 * fragment's package-private views. onData swaps the empty view for the content and, on status 0,
 * sets the balance, today's progress, the per-action rewards and the rule page. onResponse swaps
 * the content back out for the empty view.
 */
package com.baidu.gamebox.fragment;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.model.json.JSONCoinActionGold;
import com.baidu.gamebox.model.json.JSONCoinCenterData;
import com.baidu.gamebox.net.ResultCallback;

import java.util.ArrayList;

final class CoinCenterCallback implements ResultCallback {
    final CoinCenterFragment owner;

    CoinCenterCallback(CoinCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onData(Object data) {
        // The content is shown before the status check, so a response with a missing or non-zero
        // status still hides the empty view and leaves the earlier values on screen.
        owner.emptyView.setVisibility(View.GONE);
        owner.contentLayout.setVisibility(View.VISIBLE);
        owner.scrollView.setVisibility(View.VISIBLE);
        JSONCoinCenterData centerData = (JSONCoinCenterData) data;
        if (centerData != null && centerData.getStatus() != null && centerData.getStatus() == 0) {
            String centerCoin = Integer.toString(centerData.getTotal_gold());
            owner.currentCoinText.setText(centerCoin);
            String todayCoin = String.format("%d/%d", centerData.getCur_gold_num(), centerData.getMax_coin_daily());
            owner.todayCoinText.setText(todayCoin);
            // This is the percentage of today's cap, using integer division: 30 of 200 gives
            // 30*100/200 = 15. A cap of 0 skips the division and leaves the bar at 0.
            int progress = 0;
            if (centerData.getMax_coin_daily() != 0) {
            	progress = centerData.getCur_gold_num() * 100 / centerData.getMax_coin_daily();
            }
            owner.todayProgress.setProgress(progress);
            ArrayList<JSONCoinActionGold> gift = centerData.getAction_gold();
            StringBuilder tmpStr = new StringBuilder();
            // Each entry is matched by its exact action name. Null entries and unknown names are
            // skipped, and the one builder is cleared and reused for every text.
            for (int i = 0; gift != null && i < gift.size(); i++) {
                JSONCoinActionGold giftData = gift.get(i);
                if (giftData != null) {
                    tmpStr.delete(0, tmpStr.length());
                    tmpStr.append(Integer.toString(giftData.get_gold_num()));
                    tmpStr.append(" 金币");
                    // A login entry also carries the streak length, written as the day count
                    // followed by its suffix.
                    if (centerData != null && giftData.get_action().compareTo("login") == 0) {
                        owner.loginCoinText.setText(tmpStr.toString());

                        tmpStr.delete(0, tmpStr.length());
                        tmpStr.append(giftData.get_series_days());
                        tmpStr.append("天");
                        owner.loginDaysText.setText(tmpStr.toString());
                    } else if (giftData != null && giftData.get_action().compareTo("download_game") == 0) {
                        owner.downloadCoinText.setText(tmpStr.toString());
                    } else if (giftData != null && giftData.get_action().compareTo("start_game") == 0) {
                        owner.startGameCoinText.setText(tmpStr.toString());
                    } else if (giftData != null && giftData.get_action().compareTo("share_game") == 0) {
                        owner.shareGameCoinText.setText(tmpStr.toString());
                    }
                }
            }
            // 加载重定向后URL问题
            String url = owner.ruleWebView.getUrl();
            // The rule page loads only while the view still shows the blank page set in
            // onCreateView, so later responses do not reload it. The client is installed
            // afterwards so that followed links stay in this view.
            if (url.compareTo("about:blank") == 0 && !TextUtils.isEmpty(centerData.getRule_url())) {
                owner.ruleWebView.loadUrl(centerData.getRule_url());
                owner.ruleWebView.setWebViewClient(new RuleWebViewClient(owner));
            }
        }
    }

    @Override
    public final boolean onResponse(JSONBase response) {
        owner.emptyView.setVisibility(View.VISIBLE);
        owner.contentLayout.setVisibility(View.GONE);
        owner.scrollView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public final void onComplete() {
    }
}
