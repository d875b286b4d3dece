/*
 * Hosts a SettingsFragment in frame_container and adds a new one only when none was restored
 * there, so a recreated activity still holds one fragment. A back press goes to the fragment
 * first; otherwise the activity finishes with a left-to-right slide.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.baidu.gamebox.R;

public class SettingActivity extends FragmentActivity{
    private SettingsFragment settingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.default_frame_container);

        settingFragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (settingFragment == null) {
            settingFragment = new SettingsFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.frame_container, settingFragment);
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (settingFragment != null && settingFragment.isBackIntercepted()) {
            // 如果Fragment消费了物理回退键, Activity忽略
            return;
        }
        finish();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }
}
