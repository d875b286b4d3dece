/*
 * Checks root on a background thread for the auto-install setting. Back on the UI thread, it shows
 * a toast for the not-rooted or refused case and writes the outcome into both the checkbox and the
 * silent install setting.
 */
package com.baidu.gamebox.fragment;

import android.os.AsyncTask;

import com.baidu.gamebox.R;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.gamebox.service.AppService;

final class RootCheckTask extends AsyncTask<Object, Object, Object> {
    final SettingsFragment owner;
    private int STATE_ROOTED = 0;

    private int STATE_NOT_ROOT = 1;

    private int STATE_REFUSED = 2;

    RootCheckTask(SettingsFragment owner){
        this.owner = owner;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        // Three outcomes are possible. No root gives NOT_ROOT; root present with requestRootAccess
        // true gives ROOTED; root present with it false gives REFUSED.
        if(!AppService.getInstance().hasRoot()) {
            return STATE_NOT_ROOT;
        } else if(AppService.getInstance().requestRootAccess()){
            return STATE_ROOTED;
        } else {
            return STATE_REFUSED;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        Integer ret = (Integer)result;
        if(STATE_NOT_ROOT == ret.intValue()) {
            ToastQueue.showStringResource(R.string.setting_autoinstall_not_root);
        } if(STATE_REFUSED == ret.intValue()) {
            ToastQueue.showStringResource(R.string.setting_autoinstall_root_refused);
        }

        boolean result2 = false;
        if(STATE_ROOTED == ret.intValue()){
            result2 = true;
            // silentInstall 为 true
        }
        // Any result other than ROOTED turns both the checkbox and the stored setting off.
        owner.autoInstallCheckBox.setChecked(result2);
        owner.settings.setSilentInstall(result2);
    }

    @Override
    protected void onPreExecute() {
    }
}
