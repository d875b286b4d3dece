/*
 * Runs scheduled update checks at most once every 24 hours, based on the last checked time in
 * VslibPreferences; only message code 0 starts a check.
 */
package com.baidu.vslib.update;

import android.os.Handler;
import android.os.Message;

import com.baidu.vslib.util.VslibPreferences;

import java.util.Date;

final class UpdateHandler extends Handler {
    final UpdateChecker owner;

    UpdateHandler(final UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message message) {
        final Date lastRestartTime = VslibPreferences.getInstance(owner.context).getLastCheckedUpdateTime();
        if (null != lastRestartTime) {
            final long diff = System.currentTimeMillis()
                    - lastRestartTime.getTime();
            // When it is too soon, this reschedules for the remaining time plus one second,
            // whatever the message code. A check 20 hours ago gives 86,400,000 - 72,000,000 +
            // 1,000 = 14,401,000 ms.
            if (diff < 86400000L) {
                owner.scheduleCheck(86400000L - diff + 1000);
                return;
            }
        }
        switch (message.what) {
            case 0:
                owner.checkForUpdate();
                break;
            default:
                break;
        }
    }

}
