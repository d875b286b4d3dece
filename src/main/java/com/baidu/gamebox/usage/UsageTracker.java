/*
 * Measures one running game's session: play time while the game is the top task, and the bytes its
 * uid sends and receives, split by the network type seen at each check. start sets the baselines
 * and saves once while counting an open. The checker then calls checkForeground on each poll; it
 * classifies the app as foreground, background or gone, copies the session values into the record
 * and advances the counters. saveRecord writes the record shared through the app's tag via
 * UsageManager, and addTotals keeps the record's totals from counting the same gain twice.
 */
package com.baidu.gamebox.usage;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;

import com.baidu.gamebox.app.AppViewState;
import com.baidu.gamebox.model2.UsageRecord;
import com.baidu.gamebox.util.LocalAppManager;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.NetworkUtil;

import java.util.Iterator;
import java.util.List;

public class UsageTracker {
    private Context context;
    private static final String TAG = UsageTracker.class.getSimpleName();
    /**
     * Its tag holds the shared UsageRecord, which checkForeground and saveRecord read and may
     * replace.
     */
    private AppViewState appInfo;
    private long startTime; // 开始时间
    private long lastTickTime;// 最后一次更新的时间
    private int uid;
    private long wifiTraffic = 0;
    private long mobileTraffic = 0;
    /**
     * Received plus sent bytes for the uid at the last check; each check adds only the difference
     * since then.
     */
    private long lastTraffic = 0;
    /**
     * 2 means Wi-Fi and 1 anything else; the bytes gained since the last check go to the type
     * recorded at that check.
     */
    private int networkType;
    private int foregroundState;// 1 - foreground. 2 - background. 3 - not running.
    /**
     * Sums only intervals that ended with the app in the foreground.
     */
    private long playTime = 0; // 持续时间
    /**
     * The added counters hold the session amounts already folded into the record's totals.
     */
    private long addedPlayTime = 0;
    private long addedMobileTraffic = 0;
    private long addedWifiTraffic = 0;

    private UsageListener listener = null;

    public UsageTracker(Context context, AppViewState appInfo, int uid, UsageListener listener) {
        this.context = context;
        this.appInfo = appInfo;
        this.uid = uid;
        this.listener = listener;
    }

    public final String getPackageName() {
        return appInfo != null ? appInfo.getPackageName() : "";
    }

    /**
     * 开始跟踪时调用
     */
    public final void start() {
        if (NetworkUtil.isWifi()) {
            networkType = 2;
        } else {
            networkType = 1;
        }
        lastTraffic = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
        this.lastTickTime = System.currentTimeMillis();
        // startTime must be set before the save that follows, which stores it as both first and
        // last open time.
        startTime = this.lastTickTime;

        /*
         * 保存游玩的记录
         */
        saveRecord(true);
    }

    /**
     * 每次检查的时候会调用
     */
    public final void checkForeground() {
        List<ActivityManager.RunningTaskInfo> taskList = LocalAppManager.getActivityManager().getRunningTasks(300);
        Iterator<ActivityManager.RunningTaskInfo> iterator = taskList.iterator();
        // An empty task list counts as not running and goes straight to the stop path.
        if (!iterator.hasNext()) {
            foregroundState = 3;
            return;
        } else {
            // Only the first task counts as foreground: with tasks [other, game] the state is 2,
            // with [game, ...] it is 1, and with the game absent it is 3.
            if (iterator.next().topActivity.getPackageName().equals(appInfo.getPackageName())) {
                foregroundState = 1;
            } else {
                foregroundState = 3;
                while (iterator.hasNext()) {
                    if (iterator.next().topActivity.getPackageName().equals(appInfo.getPackageName())) {
                        foregroundState = 2;
                    }
                }
            }
        }

        // The stop listener saves and drops this tracker; returning skips the counters, so the
        // final interval is not added.
        if (foregroundState == 3 && listener != null) {// not running
            listener.onStop(this);
            return;
        }

        // A record created here is only attached to the tag; it reaches the table on a later
        // saveRecord.
        UsageRecord record = (UsageRecord) appInfo.getTag();
        long now = System.currentTimeMillis();
        if (record == null) {
            record = new UsageRecord();
            appInfo.setTag(record);
            record.setAppName(appInfo.getLabel().toString());
            record.setPkgName(appInfo.getPackageName());
            record.setFirstOpenTime(startTime);

            if (appInfo.getPackageName().endsWith("91")) {
                record.setMarketId("");
            } else {
                record.setMarketId("0");
            }
        }
        record.setLastOpenTime(startTime);
        record.setLastUsageTime(now - startTime);
        record.setLastMobileTraffic(mobileTraffic);
        record.setLastWifiTraffic(wifiTraffic);
        // This second write wins, so the last usage time ends up as the foreground play time
        // rather than the time since start.
        record.setLastUsageTime(playTime);
        // The record is filled before the counters below advance, so it reflects the values of the
        // previous check.
        addTotals(record);

        if (foregroundState == 2) { // background
            // Background time is skipped by moving the tick forward: with a tick at 0, a
            // foreground check at 2000 makes playTime 2000, a background check at 4000 leaves it
            // there, and a foreground check at 6000 makes it 4000.
            lastTickTime = System.currentTimeMillis();
        } else if (foregroundState == 1) { // foreground
            long tickTime = System.currentTimeMillis();
            playTime = playTime + (tickTime - lastTickTime);
            lastTickTime = tickTime;
        }

        Logger.verbose(TAG, "mTimePlayed=" + playTime);

        long trafficNow = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
        Logger.verbose(TAG, "all traffic=" + trafficNow);
        if (networkType == 1) {
            // Example: lastTraffic 1000, trafficNow 1500 and networkType 1 add 500 bytes to
            // mobileTraffic.
            mobileTraffic = mobileTraffic + (trafficNow - lastTraffic);
        } else {
            wifiTraffic = wifiTraffic + (trafficNow - lastTraffic);
        }
        // The type is refreshed only after the bytes are attributed, so the next difference goes
        // to the network seen now.
        if (NetworkUtil.isWifi()) {
            networkType = 2;
        } else {
            networkType = 1;
        }
        Logger.verbose(TAG, "mWifiTraffic=" + wifiTraffic);
        Logger.verbose(TAG, "mMobileTraffic=" + mobileTraffic);
        lastTraffic = trafficNow;
    }

    /**
     * 保存记录
     */
    public final void saveRecord(boolean addCount) {
        // A missing record, or one marked "0", is replaced by a new record that is inserted.
        // Otherwise the existing row is updated by its record id.
        // An installed-game row of the shared local_game table has no extra1: it is updated too.
        UsageRecord record = (UsageRecord) appInfo.getTag();
        long now = System.currentTimeMillis();
        boolean isInsert = false;
        // A fresh record starts its totals and open count at 0 instead of carrying over those of
        // the "0"-marked record it replaces.
        if (record == null || "0".equals(record.getExtra1())) {
            isInsert = true;
            record = new UsageRecord();
            appInfo.setTag(record);
            record.setAppName(appInfo.getLabel().toString());
            record.setPkgName(appInfo.getPackageName());
            record.setFirstOpenTime(startTime);

            if (appInfo.getPackageName().endsWith("91")) {
                record.setMarketId("");
            } else {
                record.setMarketId("0");
            }
        }
        // Once marked "1", later saves of this record take the update path.
        record.setExtra1("1");// 设置为已玩过
        record.setLastOpenTime(startTime);
        record.setLastUsageTime(now - startTime);
        record.setLastMobileTraffic(mobileTraffic);
        record.setLastWifiTraffic(wifiTraffic);
        record.setLastUsageTime(playTime);
        // Only the save from start passes true; the checker's and listener's saves pass false, so
        // each session adds one open.
        if (!record.isCounted() && addCount) {// 统计打开次数
            record.setOpenTimes(record.getOpenTimes() + 1);
        }
        addTotals(record);

        if (isInsert) {
            // The insert assigns the record id and caches the record under its package.
            UsageManager.insertRecord(context, record);
        } else {
            UsageManager.updateRecord(context, record);
        }
    }

    /**
     * Adds to the totals only what this session gained since the last addition.
     */
    private void addTotals(UsageRecord record) {
        // Example: mobileTraffic 800 with 300 already added raises the total by 500 and sets the
        // added amount to 800, so a second call with no new traffic adds 0.
        record.setTotalMobileTraffic(record.getTotalMobileTraffic() + mobileTraffic - addedMobileTraffic);
        record.setTotalWifiTraffic(record.getTotalWifiTraffic() + wifiTraffic - addedWifiTraffic);
        record.setTotalUsageTime(record.getTotalUsageTime() + playTime - addedPlayTime);
        addedMobileTraffic = mobileTraffic;
        addedWifiTraffic = wifiTraffic;
        addedPlayTime = playTime;
    }
}
