/*
 * Follows the same pattern as BaseContainerActivity, but for the coin screens. The
 * "fragment_index" extra picks one of four fragments, which is given the launching intent and may
 * intercept the back key.
 */
package com.baidu.gamebox.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.gamebox.R;
import com.baidu.gamebox.fragment.StatFragmentActivity;
import com.baidu.gamebox.fragment.BaseFragment;
import com.baidu.gamebox.fragment.CoinCenterFragment;
import com.baidu.gamebox.fragment.CoinGiftTradeFragment;
import com.baidu.gamebox.fragment.CoinHistoryFragment;
import com.baidu.gamebox.fragment.CoinShopFragment;

public class CoinContainerActivity extends StatFragmentActivity {
    private static final String TAG = CoinContainerActivity.class.getSimpleName();

    private BaseFragment currentFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_frame_container);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // A missing extra gives -1. That value, and any value of 4 or more, closes the
            // activity before anything is added.
            int which = intent.getIntExtra("fragment_index", -1);
            if (which < 0 || which >= 4) {
                finish();
                return;
            }
            // A fragment restored by the framework is dropped; a fresh one is added below.
            if (savedInstanceState != null) {
                // The restored fragment is removed in its own transaction, before the fresh one is
                // added.
                getSupportFragmentManager().beginTransaction()
                        .remove(getSupportFragmentManager().findFragmentById(R.id.frame_container)).commit();
            }
            // Index map: 0 CoinCenterFragment, 1 CoinShopFragment, 2 CoinHistoryFragment, 3
            // CoinGiftTradeFragment.
            switch (which) {
                case 0: {
                    currentFragment = new CoinCenterFragment();
                    break;
                }
                case 1: {
                    currentFragment = new CoinShopFragment();
                    break;
                }
                case 2: {
                    currentFragment = new CoinHistoryFragment();
                    break;
                }
                case 3: {
                    currentFragment = new CoinGiftTradeFragment();
                    break;
                }
            }
            if (currentFragment == null) {
                finish();
                return;
            }
            // The fragment is handed the intent before its add transaction is committed.
            currentFragment.setIntent(intent);
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.frame_container, currentFragment);
            mFragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes only when no fragment exists or the fragment does not intercept the press. The
        // slide animation follows finish so that it replaces the default exit transition.
        if (currentFragment == null || !currentFragment.isBackIntercepted()) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
