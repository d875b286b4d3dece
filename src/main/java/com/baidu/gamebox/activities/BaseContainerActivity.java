/*
 * Hosts one of seven fragments, picked by the "fragment_index" intent extra, so one activity
 * serves several screens. The click listeners in this package open it with index 0 for downloads
 * and index 4 for search. The chosen fragment is given the launching intent and gets the first
 * chance to handle the back key.
 */
package com.baidu.gamebox.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.gamebox.R;
import com.baidu.gamebox.fragment.StatFragmentActivity;
import com.baidu.gamebox.fragment.BaseFragment;
import com.baidu.gamebox.fragment.DownloadManageFragment;
import com.baidu.gamebox.fragment.FavorFragment;
import com.baidu.gamebox.fragment.FeedbackFragment;
import com.baidu.gamebox.fragment.FullScreenImageFragment;
import com.baidu.gamebox.fragment.GameDetailFragment;
import com.baidu.gamebox.fragment.SearchFragment;
import com.baidu.gamebox.fragment.SettingsFragment;

public class BaseContainerActivity extends StatFragmentActivity {
    private static final String TAG = BaseContainerActivity.class.getSimpleName();

    /**
     * Stays null when onCreate finishes early, and onBackPressed then just closes the activity.
     */
    private BaseFragment currentFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_frame_container);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // A missing extra yields -1. The range check rejects that, along with any value of 7
            // or more, and closes the activity.
            int which = intent.getIntExtra("fragment_index", -1);
            if (which < 0 || which >= 7) {
                finish();
                return;
            }
            // A fragment restored by the framework is dropped; a fresh one is added below.
            if (savedInstanceState != null) {
                getSupportFragmentManager().beginTransaction()
                        .remove(getSupportFragmentManager().findFragmentById(R.id.frame_container)).commit();
            }
            // Index map: 0 DownloadManageFragment, 1 FavorFragment, 2 FeedbackFragment, 3
            // GameDetailFragment, 4 SearchFragment, 5 SettingsFragment, 6 FullScreenImageFragment.
            switch (which) {
                case 0: {
                    currentFragment = new DownloadManageFragment();
                    break;
                }
                case 1: {
                    currentFragment = new FavorFragment();
                    break;
                }
                case 2: {
                    currentFragment = new FeedbackFragment();
                    break;
                }
                case 3: {
                    currentFragment = new GameDetailFragment();
                    break;
                }
                case 4: {
                    currentFragment = new SearchFragment();
                    break;
                }
                case 5: {
                    currentFragment = new SettingsFragment();
                    break;
                }
                case 6: {
                    currentFragment = new FullScreenImageFragment();
                    break;
                }
            }
            if (currentFragment == null) {
                finish();
                return;
            }
            // The intent is handed to the fragment before the add transaction is committed.
            currentFragment.setIntent(intent);
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.frame_container, currentFragment);
            mFragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment intercepts the press, nothing more happens here. Otherwise the
        // activity closes, and calling overridePendingTransition right after finish replaces the
        // default exit animation with a left-to-right slide.
        if (currentFragment == null || !currentFragment.isBackIntercepted()) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
