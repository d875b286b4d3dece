/*
 * Removes the stored info of the app reached through the ConfirmClickListener's host on a
 * background thread, deleting only when LocalDbManager reports a record under the app's key;
 * nothing runs afterwards.
 */
package com.baidu.gamebox.fragment;

import android.os.AsyncTask;

import com.baidu.gamebox.LocalDbManager;

final class ClearCacheTask extends AsyncTask<Void, Void, Void> {

    final ConfirmClickListener parent;

    ClearCacheTask(ConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (LocalDbManager.hasAppInfo(parent.host.app.getKey())) {
            LocalDbManager.deleteAppInfo(parent.host.app);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void object) {
    }
}
