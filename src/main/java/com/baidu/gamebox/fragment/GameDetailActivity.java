package com.baidu.gamebox.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.baidu.gamebox.R;
import com.baidu.gamebox.util.Logger;
import com.baidu.vslib.download.DownloadManager;

/**
 * Because onNewIntent also calls handleIntent, a reused instance adds a fresh detail fragment for
 * the new game instead of creating another activity.
 */
public class GameDetailActivity extends StatFragmentActivity {

    private GameDetailFragment detailFragment;
    private String gameId;
    private String gamePkgName;
    private int gameType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("GameBox", "onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_frame_container);
        // Detail fragments restored by the framework have lost their ids and their pages, so they
        // are dropped and the fresh one added below is the only one.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != null) {
                    ft.remove(restored);
                }
            }
            ft.commit();
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        this.gameId = intent.getStringExtra("gameId");
        this.gamePkgName = intent.getStringExtra("gamePkgName");
        // gameType is -1 when the extra is absent.
        this.gameType = intent.getIntExtra("gameType", -1);

        // 0 means no download id came with the intent. The same number is used as the notification
        // id when cancelling below.
        int downloadId = intent.getIntExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", 0);
        if (downloadId != 0) {
            DownloadManager.getInstance(this);
            // Drop the notification of a download that is no longer known
            if (DownloadManager.findDownloadInfo(downloadId) == null) {
                NotificationManager notificationManger =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManger.cancel(downloadId);
            }
        }

        // Create a new Fragment to be placed in the activity layout
        detailFragment = new GameDetailFragment();
        // Every call builds and adds a new fragment, one per handled intent.
        // Only the two ids are handed on: the download notification was handled above.
        detailFragment.setIntent(new Intent().putExtra("gameId", gameId).putExtra("gamePkgName", gamePkgName));

        // Add the fragment to the frame container
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frame_container, detailFragment);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to the current fragment's finishWithAnimation and is reported as
        // handled. The default back behaviour never runs, and detailFragment is set by onCreate
        // before any key arrives.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                detailFragment.finishWithAnimation();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
