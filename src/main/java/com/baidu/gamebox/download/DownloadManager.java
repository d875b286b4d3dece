/*
 * Keeps one static table of download tasks, keyed by app, and drives those tasks through start,
 * queue, delete and install, while keeping the status-bar notifications in step. The tasks map is
 * null until getTaskList loads it from the download database, and isInitialized tests exactly
 * that, so most lookups return null, false or 0 before then. Start requests and the resume pass
 * run on a single-thread install executor. Progress and status changes are posted to the
 * main-thread handler, and the flow leads back through onTaskFinished, the two listener
 * collections and updateNotifications. Iteration over and removal from the task map and the
 * starter set lock on the collection object itself.
 */
package com.baidu.gamebox.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.AppSettings;
import com.baidu.gamebox.GameBoxActivity;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.GameBoxReceiver;
import com.baidu.gamebox.IntentExtras;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.data.AppActionLogger;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.ui.widget.DialogBuilder;
import com.baidu.gamebox.ui.widget.SingleInstanceDialog;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.NetworkUtil;
import com.baidu.gamebox.util.ToastQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    final static String TAG = DownloadManager.class.getSimpleName();

    /**
     * Upper bound for the task map: once tasks.size() reaches it, checkTaskLimit refuses new work,
     * so at 500 stored tasks the next start is turned away.
     */
    public static int maxTasks = 500;

    public static int defaultMaxTasks = 400;

    /**
     * 1024 * 1024 = 1,048,576 bytes; the SD-card space checks divide their byte totals by it
     * before comparing.
     */
    public static long megabyte = 1024 * 1024;

    /**
     * All three pools are created by init, and getTaskList creates the install and download pools
     * when it loads lazily. installExecutor has exactly one thread, so submitted start requests
     * and the resume pass run one at a time in submission order.
     */
    static ThreadPoolExecutor installExecutor;
    static ThreadPoolExecutor scanExecutor;
    static ThreadPoolExecutor downloadExecutor;

    /**
     * Insertion-ordered map from app to task, so lookups that return the first match follow
     * insertion order. A null value means not initialized.
     */
    static LinkedHashMap<BaseApp, DownloadTask> tasks = null;

    static Context appContext = null;

    /**
     * Starter listeners, guarded by synchronizing on the set; being a HashSet, a listener is held
     * at most once.
     */
    static HashSet<DownloadStarter> listeners = new HashSet<DownloadStarter>();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * While this dialog is showing, startDownload and installTask do not raise the
     * low-Android-version prompt.
     */
    static SingleInstanceDialog spaceDialog = null;

    /**
     * Null until the first nextTaskIndex call seeds it from the highest taskId in the map.
     */
    private static AtomicInteger indexCounter = null;

    /**
     * Count behind notification 220000; clearNotificationCount resets it for that key, and each
     * delete lowers it by one but never below zero.
     */
    static int finishedCount = 0;

    /**
     * Counts behind notification 420001; clearNotificationCount resets both together.
     */
    static AtomicInteger installedCount = new AtomicInteger(0);
    static AtomicInteger installFailedCount = new AtomicInteger(0);

    /**
     * Count behind notification 420000, also returned by countInstalling.
     */
    static AtomicInteger installingCount = new AtomicInteger(0);

    /**
     * Set by the first mode-1 call of startPendingTasks so the resume pass is submitted only once.
     */
    static Boolean isStarted = false;

    private static Runnable refreshRunnable = new ResumeDownloadsTask();

    /**
     * Count of open operations paired by beginOperation and endOperation; threads waiting on this
     * object are woken when it returns to zero.
     */
    private static final AtomicInteger activeOperations = new AtomicInteger(0);

    /**
     * Runs when a task ends with the given state. It reports success or failure, logs the task,
     * refreshes notifications and the activity, then chooses a path. A successful task whose
     * version differs from the installed entry goes to install: with silent install off, listeners
     * are notified and the saved file is opened for install; with silent install on,
     * SilentInstallTask runs on the task held in the map. Every other case, including a null task
     * or no appContext, only notifies the starter listeners.
     */
    static void onTaskFinished(DownloadTask task, int state) {
        if (task != null && appContext != null) {
            // Reports a DOWNLOAD event tagged success; the failure check below reports the same
            // event tagged fail.
            if (DownloadStatus.isSuccessful(task.app.getStatusCode())) {
                com.baidu.mobstat.b.a(appContext, "DOWNLOAD", "success");
                if (task == null || task.app == null) {
                    return;
                }
                task.app.getName();
                task.app.getVersionName();
                task.app.getPackageName();
            }
            if (DownloadStatus.isFailed(task.app.getStatusCode())) {
                com.baidu.mobstat.b.a(appContext, "DOWNLOAD", "fail");
            }
            AppActionLogger.logTask(appContext, task);
        }
        updateNotifications();
        if (GameBoxActivity.getInstance() != null) {
            GameBoxActivity.getInstance().refreshUi();
            GameBoxActivity.getInstance().refreshCoinInfo();
        }
        if (task != null && appContext != null && DownloadStatus.isSuccessful(task.app.getStatusCode())) {
            notifyListenersRefresh();
            // The user-app cache maps package name to the installed entry; a null entry means the
            // package is not installed, so the install path is taken.
            LocalGameEntry entry = (LocalGameEntry) LocalDbManager.getUserAppCache()
                    .get(task.app.getPackageName());
            // nothing more to do when the same version is already installed
            if (entry == null || !BaseApp.isSameVersion(new LocalApp(entry), task.app)) {
                if (!AppSettings.getInstance().isSilentInstall()) {
                    notifyListeners(task, true, state);
                    openIfInstalled(task.app);
                } else {
                    // Looks the task up again by app, so the silent install acts on the object
                    // stored in the map, which findTask may match by signature and version rather
                    // than identity.
                    DownloadTask current = findTask(task.app);
                    if (current != null) {
                        new SilentInstallTask(current, task, state).execute(new DownloadTask[]{current});
                    }
                }
            }
        } else {
            notifyListeners(task, true, state);
        }
    }

    /**
     * Returns true when another task may be added. At or over maxTasks it posts a toast to the
     * main thread, calls callback.onLimitReached and returns false. Before initialization the
     * count is taken as 0, so the request is allowed.
     */
    static boolean checkTaskLimit(TaskLimitCallback callback) {
        boolean canStart = false;
        if ((!isInitialized() ? 0 : tasks.size()) >= maxTasks) {
            mainHandler.post(new MaxDownloadToastTask());
            callback.onLimitReached();
        } else {
            canStart = true;
        }
        return canStart;
    }

    /**
     * Ignored before initialization; otherwise the byte count is handed to a DownloadNotifyTask on
     * the main thread, whatever thread reports it.
     */
    public static void onDownloadProgress(BaseApp app, int bytes) {
        if (isInitialized()) {
            Log.d(TAG, "downloading bytes " + bytes + " for " + app.getPackageName());
            DownloadManager.mainHandler.post(new DownloadNotifyTask(app, bytes));
        }
    }

    /**
     * Writes the task's current state to the download database; appContext must already be set.
     */
    public static void persistTask(DownloadTask task) {
        DownloadDatabase downloadDb = DownloadDatabase.getInstance(DownloadManager.appContext);
        downloadDb.updateDownload(task);
    }

    /**
     * Posts a DownloadCompleteTask for the app to the main thread; ignored before initialization.
     */
    public static void onTaskStatusChanged(BaseApp app) {
        if (isInitialized()) {
            mainHandler.post(new DownloadCompleteTask(app));
        }
    }

    public static void addListener(DownloadStarter listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(DownloadStarter listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns a copy of the tasks, so callers can iterate while the map changes. If not yet
     * initialized and the application instance exists, it initializes lazily: it sets appContext,
     * loads the map from the database and creates the install and download pools. scanExecutor is
     * made only by init.
     */
    public static ArrayList<DownloadTask> getTaskList() {
        if (!isInitialized() && GameBoxApplication.getInstance2() != null) {
            DownloadManager.appContext = GameBoxApplication.getInstance2();

            final DownloadDatabase downloadDb = DownloadDatabase.getInstance(DownloadManager.appContext);

            tasks = downloadDb.queryDownloads();

            installExecutor = new ThreadPoolExecutor(1, 1, 600l, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());

            downloadExecutor = new ThreadPoolExecutor(2, 10, 600l, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        ArrayList<DownloadTask> items = new ArrayList<DownloadTask>();
        // The copy is taken under the map lock so it reflects one consistent moment against
        // concurrent adds and removes.
        synchronized (tasks) {
            items.addAll(tasks.values());
        }
        return items;
    }

    /**
     * Removes the app's task completely: it sets status 490, marks the app unavailable, sets
     * pendingState 2, zeroes progress, clears the save path and drops the task from the map and
     * the database. It also deletes the downloaded file, lowers finishedCount and refreshes the
     * UI, notifications and both kinds of listener. When no task matches, nothing happens.
     */
    public static void deleteTask(BaseApp app) {
        DownloadTask task = findTask(app);
        if (task != null) {
            task.updateStatus(490);
            task.app.setAvailable(false);
            task.pendingState = 2;
            task.updateProgress(DownloadManager.appContext, 0);
            // Captured ahead of clearing the save path and used below to delete the file on disk.
            final String filePath = task.app.getSourceDir();
            task.setSavePath("");
            // Removal uses task.app, the key actually stored, not the caller's app, which findTask
            // may have matched only by signature and version.
            synchronized (tasks) {
                tasks.remove(task.app);
            }
            DownloadDatabase downloadDb = DownloadDatabase.getInstance(DownloadManager.appContext);
            downloadDb.deleteDownload(task);
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            if (DownloadManager.finishedCount > 0) {
                DownloadManager.finishedCount--;
            }
            if (GameBoxActivity.getInstance() != null) {
                GameBoxActivity.getInstance().refreshUi();
                GameBoxActivity.getInstance().refreshCoinInfo();
            }
            updateNotifications();
            if (isInitialized()) {
                mainHandler.post(new NotifyListenersRunnable(task));
            }
            notifyListenersChanged(task);
        }
    }

    /**
     * A null app is ignored. With a stored task, the download is restarted with force only when
     * the status is failed, retrying or 190; other statuses do nothing. With no task, a fresh
     * install request is made without restart or status display.
     */
    public static void openTask(Activity activity, App app) {
        if (null != app) {
            DownloadTask task = findTask(app);
            if (task != null) {
                if (task != null
                        && (DownloadStatus.isFailed(task.app.getStatusCode())
                        || DownloadStatus.isRetrying(task.app.getStatusCode())
                        || task.app.getStatusCode() == 190)) {
                    startDownload(activity, task.app, true, false);
                }
            } else {
                startInstall(app, false, false);
            }
        }
    }

    /**
     * Successful tasks and tasks at 197 are left as they are. An active task whose cancelled flag
     * is set moves to 196; any other task moves to 193. Both paths set pendingState 1 and then
     * post the status change to the main thread.
     */
    static void queueTask(DownloadTask task) {
        if (DownloadStatus.isSuccessful(task.app.getStatusCode())
                || task.app.getStatusCode() == 197) {
            return;
        }
        if (DownloadStatus.isActive(task.app.getStatusCode()) && task.cancelled.get()) {
            task.pendingState = 1;
            task.updateStatus(196);
        } else {
            task.pendingState = 1;
            task.updateStatus(193);
        }
        onTaskStatusChanged(task.app);
    }

    public static void queueTask(BaseApp app) {
        DownloadTask task = findTask(app);
        if (task != null) {
            queueTask(task);
        }
    }

    /**
     * Sums the bytes still to fetch (size minus downloaded) over tasks at status 192 with
     * networkState 0; a 50 MB task with 20 MB done adds 30 MB. This total is weighed against
     * SD-card space.
     */
    private static long getRemainingBytesUnsplit() {
        long remain = 0;
        synchronized (tasks) {
            for (DownloadTask task : tasks.values()) {
                if (task.app.getStatusCode() == 192
                        && task.networkState == 0) {

                    remain += (task.app.getSize() - task.getDownloadedBytes());
                }
            }
        }

        return remain;
    }

    /**
     * Same sum over tasks at status 192 with any non-zero networkState; this total is weighed
     * against internal (ROM) space.
     */
    private static long getRemainingBytesSplit() {
        long remain = 0;
        synchronized (tasks) {
            for (DownloadTask task : tasks.values()) {
                if (task.app.getStatusCode() == 192
                        && task.networkState != 0) {
                    remain += (task.app.getSize() - task.getDownloadedBytes());
                }
            }
        }
        return remain;
    }

    /**
     * Returns 0 when destination 2 has room on the SD card, 1 when destination 1 has room in ROM,
     * and -1 otherwise; startDownload treats only -1 as a refusal. Example: destination 2, 40 MB
     * pending and a 30 MB app give (40 + 30) MB / megabyte = 70, so an SD figure above 70 returns
     * 0. The division truncates.
     */
    public static int checkStorageSpace(App app) {
        AppSettings settings = new AppSettings();
        int result = 1;
        if (settings.getDownloadDestination() == 2) {
            long availableSpace = CommonUtils.getSdAvailableSpace();
            if (availableSpace > ((getRemainingBytesUnsplit() + app.getSize()) / megabyte)) {
                return 0;
            }
        }

        // Reached for destination 1, or for destination 2 without SD room. Only destination 1 with
        // ROM free space above the pending split bytes plus the app size keeps result 1.
        if (settings.getDownloadDestination() != 1
                || CommonUtils.getRomAvailableSpace(DownloadManager.appContext) <=
                getRemainingBytesSplit() + app.getSize()) {
            result = -1;
        }
        return result;
    }

    /**
     * Submits a DownloadStartTask to the single-thread install pool, with mode 2 when showStatus
     * is set and mode 1 otherwise. No network only shows a toast and does not stop the request.
     * Before initialization this call runs init and submits nothing.
     */
    static void startInstall(App app, boolean forceRestart, boolean showStatus) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastQueue.showStringResource(R.string.no_connection_toast);
        }

        if (!isInitialized()) {
            DownloadManager.init(GameBoxApplication.getInstance2());
        } else {
            if (showStatus) {
                installExecutor.execute(new DownloadStartTask(app, forceRestart, 2));
            } else {
                installExecutor.execute(new DownloadStartTask(app, forceRestart, 1));
            }
        }
    }

    /**
     * Gates run in order, and each one that fires posts a UI runnable and returns. The first is a
     * mobile-data warning (not on wifi, network up, mobile notify on and the change-check setting
     * set). The second is a destination chooser when none is set (-1) and the request is not
     * forced. The third is a no-space retry prompt when checkStorageSpace gives -1. Before
     * initialization the method only runs init.
     */
    public static void startDownload(Activity activity, App app, boolean forceRestart,
            boolean showStatus) {
        boolean restartDownload = true;
        if (!isInitialized()) {
            DownloadManager.init(activity);
        } else {
            AppSettings settings = AppSettings.getInstance();
            // if current network is not wifi and available, then show the
            // dialog to alert the user.
            if (!NetworkUtil.isWifi() && NetworkUtil.isNetworkAvailable() &&
                    CommonUtils.isMobileDownloadNotify(DownloadManager.appContext) &&
                    settings.isChangeCheck()) {

                activity.runOnUiThread(new NetworkInstallRunnable(activity, app, forceRestart,
                        showStatus));
                return;
            }

            // show the dialog to choose the download destination.
            if (!forceRestart && settings.getDownloadDestination() == -1) {
                activity.runOnUiThread(new AppLaunchRunnable(activity, app, forceRestart,
                        showStatus));
                return;
            }

            if (checkStorageSpace(app) == -1) {
                ToastQueue.showStringResource(R.string.space_not_enough2);
                activity.runOnUiThread(new AppLaunchRetryRunnable(activity, app, forceRestart,
                        showStatus));
                return;
            }
            DownloadTask task = DownloadManager.findTask(app);
            if (task != null) {
                // A task in state 1 is checked against ROM space and a task in state 0 against SD
                // space. If its current side lacks room for the chosen destination, the task flips
                // to the other state and needSplit is set.
                int currentDestination = AppSettings.getInstance().getDownloadDestination();
                boolean needSplit = false;
                if (2 == currentDestination
                        && task.networkState == 1) {
                    // change when space is not enough.
                    if (CommonUtils.getRomAvailableSpace(DownloadManager.appContext) <=
                            getRemainingBytesSplit() + task.app.getSize()) {
                        needSplit = true;
                        task.networkState = 0;
                    } else {
                        task.networkState = 1;
                    }
                } else if (1 == currentDestination && task.networkState == 0) {
                    if (CommonUtils.getSdAvailableSpace() <= (getRemainingBytesUnsplit() + task.app.getSize())
                            / megabyte) {
                        task.networkState = 1;
                        needSplit = true;
                    } else {
                        task.networkState = 0;
                    }
                }

                // After a flip the task is not restarted, so startInstall receives restart false;
                // a new app uses the caller's forceRestart instead.
                if (needSplit) {
                    restartDownload = false;
                }
            } else {
                restartDownload = forceRestart;
            }
            // Only a new app is checked against the device SDK; if a higher SDK is needed, it gets
            // a prompt instead of a start unless spaceDialog is already showing.
            if (task == null && app.getMinSdkVersion() > android.os.Build.VERSION.SDK_INT &&
                    (spaceDialog == null || !spaceDialog.isShowing())) {

                activity.runOnUiThread(new LowAndroidVersionPromptRunnable(activity, app));
            } else {
                startInstall(app, restartDownload, showStatus);
            }
        }
    }

    /**
     * Hands out task ids. The first call seeds the counter with one more than the highest taskId
     * in the map and returns that value; later calls add one. Ids 0, 3 and 5 give 6 first, then 7
     * and 8, and an empty map starts at 0. The method locks the map, so it must run after
     * initialization.
     */
    static int nextTaskIndex() {
        synchronized (tasks) {
            if (indexCounter == null) {
                int maxIndex = 0;
                for (DownloadTask task : tasks.values()) {
                    if (task.taskId >= maxIndex) {
                        maxIndex = task.taskId + 1;
                    }
                }

                indexCounter = new AtomicInteger(maxIndex);
                return indexCounter.get();
            } else {
                return indexCounter.addAndGet(1);
            }
        }
    }

    /**
     * True when any stored app has this package name; false before initialization or for an empty
     * name.
     */
    public static boolean containsResId(String artifactId) {
        if (!isInitialized() || TextUtils.isEmpty(artifactId)) {
            return false;
        }
        synchronized (tasks) {
            for (BaseApp appInfo : tasks.keySet()) {
                if (TextUtils.equals(artifactId, appInfo.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the task for the same app object, or for the first stored app, in insertion order,
     * that BaseApp.isSameSignedVersion matches. Returns null before initialization, for a null
     * app, or when nothing matches.
     */
    public static DownloadTask findTask(BaseApp app) {
        if (!isInitialized()) {
            return null;
        }
        if (app != null) {
            synchronized (tasks) {
                for (BaseApp item : tasks.keySet()) {
                    if (item == app) {
                        return tasks.get(item);
                    }
                    if (BaseApp.isSameSignedVersion(app, item)) {
                        return tasks.get(item);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Starts installing through AppManager.installApk when the task's file exists on disk; without
     * a task or a file nothing happens.
     */
    public static void openIfInstalled(App app) {
        if (app != null) {
            DownloadTask task = DownloadManager.findTask(app);
            if (task != null) {
                File file = new File(task.app.getSourceDir());

                if (file.exists()) {
                    AppManager.installApk(app);
                }
            }
        }
    }

    /**
     * In state 0, every starter listener gets canStartForced with the task and startStatus, under
     * the set lock.
     */
    static void notifyListeners(DownloadTask task, boolean startStatus, int state) {
        switch (state) {
            case 0:
                synchronized (listeners) {

                    HashSet<DownloadStarter> toDelete = new HashSet<DownloadStarter>();
                    for (DownloadStarter listener : listeners) {
                        listener.canStartForced(task, startStatus);
                    }

                    listeners.removeAll(toDelete);
                }
                break;
            case 1:
                synchronized (listeners) {
                    for (DownloadStarter listener : listeners) {
                    }
                }
                break;
        }
    }

    /**
     * Counts tasks that are active or at status 190 or 189; the result is 0 before initialization.
     * This count drives notification 120000.
     */
    private static int countRunning() {
        int result = 0;
        if (isInitialized()) {
            synchronized (tasks) {
                for (DownloadTask task : tasks.values()) {
                    int status = task.app.getStatusCode();
                    if (DownloadStatus.isActive(status)
                            || status == 190
                            || status == 189) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Mode 1 follows init: the first call runs one pass that resumes waiting and failed tasks.
     * Mode 0 follows a task's status change and refreshes the notifications.
     */
    static void startPendingTasks(DownloadTask task, int mode) {
        if (mode == 1) {
            synchronized (isStarted) {
                if (isStarted) {
                    return;
                }
                isStarted = true;
            }
            // Runs on the single-thread install pool, so the pass waits behind any start requests
            // already queued there.
            installExecutor.execute(refreshRunnable);
        } else if (appContext != null) {
            updateNotifications();
        }
    }

    /**
     * The task of the package, or null before initialization or when there is none.
     */
    public static DownloadTask getTask(String packageName) {
        if (!isInitialized() || TextUtils.isEmpty(packageName)) {
            return null;
        }
        synchronized (tasks) {
            // Matches by package name alone, unlike findTask, and returns the first match in
            // insertion order.
            for (DownloadTask task : tasks.values()) {
                if (TextUtils.equals(packageName, task.app.getPackageName())) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Resolves the name through getTask, then deletes through deleteTask(BaseApp), which looks the
     * task up again with findTask.
     */
    public static void deleteTask(String packageName) {
        DownloadTask task = getTask(packageName);
        if (task != null) {
            deleteTask(task.app);
        }
    }

    /**
     * Pauses every task that is queued or running.
     */
    public static void pauseAll() {
        // Iterates a copy from getTaskList, which also initializes lazily, so queueTask can change
        // statuses during the loop.
        for (DownloadTask task : getTaskList()) {
            if (DownloadStatus.isActive(task.app.getStatus()) || DownloadStatus.isQueued(task.app.getStatus())) {
                queueTask(task);
            }
        }
    }

    /**
     * Clears the four notifications that updateNotifications can post; before appContext is set
     * nothing happens. Notification 520000 from showFinishedNotification is not cleared here.
     */
    public static void cancelNotifications() {
        if (appContext != null) {
            NotificationManager manager =
                    (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(120000);
            manager.cancel(220000);
            manager.cancel(420000);
            manager.cancel(420001);
        }
    }

    /**
     * The game's name as it leads a notification text; a missing name gives "".
     */
    static String formatAppName(String name) {
        return name == null ? "" : name.trim();
    }

    public static int countInstalling() {
        return installingCount.get();
    }

    /**
     * Initialization means the task map has been loaded; init sets neither tasks nor appContext
     * itself.
     */
    public static boolean isInitialized() {
        return tasks != null;
    }

    /**
     * Creates the three pools and starts a ServiceInitTask thread whenever appContext is still
     * null, so each call made before appContext is set repeats that work.
     */
    public static void init(Context context) {
        if (DownloadManager.appContext == null) {
            installExecutor = new ThreadPoolExecutor(1, 1, 600l, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());

            scanExecutor = new ThreadPoolExecutor(1, 10, 600l, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());

            downloadExecutor = new ThreadPoolExecutor(2, 10, 600l, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());

            Thread t = new Thread(new ServiceInitTask(context));
            t.start();
        }
    }

    /**
     * Runs init, then starts a RetryMonitorTask thread on every call, even when init did nothing.
     */
    public static void initAsync(Context context) {
        init(context);
        Thread t = new Thread(new RetryMonitorTask());
        t.start();
    }

    /**
     * Number of failed tasks, 0 before initialization; it forms the failure part of notification
     * 220000.
     */
    private static int countFailed() {
        int result = 0;
        if (isInitialized()) {
            synchronized (tasks) {
                for (DownloadTask task : tasks.values()) {
                    if (task != null && DownloadStatus.isFailed(task.app.getStatusCode())) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Counts tasks that are active, retrying, queued or successful. The checks are exclusive
     * branches, so each task counts at most once. Returns 0 before initialization.
     */
    public static int countInProgress() {
        int result = 0;
        if (isInitialized()) {
            synchronized (tasks) {
                for (DownloadTask task : tasks.values()) {
                    if (DownloadStatus.isActive(task.app.getStatusCode())) {
                        result++;
                    } else if (DownloadStatus.isRetrying(task.app.getStatusCode())) {
                        result++;
                    } else if (DownloadStatus.isQueued(task.app.getStatusCode())) {
                        result++;
                    } else if (DownloadStatus.isSuccessful(task.app.getStatusCode())) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds four notifications from the current counts, posting each that is non-zero and
     * cancelling each that is zero. 220000 joins the finished and failed download counts, 120000
     * shows the running count, 420000 the installing count, and 420001 joins the installed and
     * install-failed counts. A comma appears only when both parts are present: 2 finished and 1
     * failed give both texts joined, while 0 finished and 1 failed give the failed text alone.
     * appContext must be set.
     */
    static void updateNotifications() {
        NotificationManager manager =
                (NotificationManager) DownloadManager.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        String nofitString = "";
        if (DownloadManager.finishedCount != 0) {
            nofitString +=
                    String.format("%d个游戏下载成功", DownloadManager.finishedCount);
        }
        int failedCount = countFailed();
        if (failedCount != 0) {
            String failedNotification = String.format("%d个游戏下载失败", failedCount);
            if (nofitString.length() == 0) {
                nofitString = failedNotification;
            } else {
                nofitString += "," + failedNotification;
            }
        }

        if (nofitString.length() != 0) {
            Notification notification =
                    buildNotification(nofitString, "点击打开下载列表", 220000);
            // A failure to post is printed, and the remaining notifications are still updated.
            try {
                manager.notify(220000, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            manager.cancel(220000);
        }

        int runningCount = countRunning();
        if (runningCount != 0) {
            Notification notification = buildNotification(String.format("%d个游戏正在下载", runningCount),
                    "点击打开下载列表", 120000);
            try {
                manager.notify(120000, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            manager.cancel(120000);
        }

        if (DownloadManager.installingCount.get() != 0) {
            Notification notification =
                    buildNotification(String.format("%d个游戏正在安装中", DownloadManager.installingCount.get()),
                            "点击打开下载列表", 420000);
            try {
                manager.notify(420000, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            manager.cancel(420000);
        }

        // Reset so the install pair can build its text the same way as the download pair above.
        nofitString = "";
        if (DownloadManager.installedCount.get() != 0) {
            nofitString +=
                    String.format("%d个游戏安装成功", DownloadManager.installedCount.get());
        }
        if (DownloadManager.installFailedCount.get() != 0) {
            String failedNotification = String.format("%d项个游戏安装失败", installFailedCount.get());
            if (nofitString.length() == 0) {
                nofitString = failedNotification;
            } else {
                nofitString += "," + failedNotification;
            }
        }

        if (nofitString.length() != 0) {
            Notification notification =
                    buildNotification(nofitString, "点击打开下载列表", 420001);
            try {
                manager.notify(420001, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            manager.cancel(420001);
        }
    }

    /**
     * The ticker argument becomes the content title and the title argument the body text. The type
     * number is both the request code of the two PendingIntents and their NOTIFICATION_KEY extra,
     * so each type keeps its own intents and clearNotificationCount knows which one was opened or
     * dismissed.
     */
    @SuppressLint("NewApi")
    private static Notification buildNotification(String ticker, String title, int notificationType) {
        Notification notification;
        Intent intent = new Intent(DownloadManager.appContext, GameBoxActivity.class);
        intent.putExtra("index", IntentExtras.VALUE_COMMON);
        intent.putExtra("NOTIFICATION_KEY", notificationType);
        // A distinct action per build makes the intent differ from earlier ones, so a fresh
        // PendingIntent is created rather than an earlier one being updated.
        intent.setAction(System.currentTimeMillis() + "");
        PendingIntent contentIntent = PendingIntent.getActivity(DownloadManager.appContext, notificationType,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent deleteIntent = new Intent(DownloadManager.appContext, GameBoxReceiver.class);
        deleteIntent.setAction("com.baidu.gamebox.notificationmanage");
        deleteIntent.putExtra("index", IntentExtras.VALUE_NOTIFICATION);
        deleteIntent.putExtra("NOTIFICATION_KEY", notificationType);
        PendingIntent deletePI = PendingIntent.getBroadcast(DownloadManager.appContext, notificationType, deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Jelly Bean and later use Notification.Builder; older releases fill in the legacy fields
        // through setLatestEventInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(DownloadManager.appContext)
                    .setContentTitle(ticker).setContentText(title).setSmallIcon(R.drawable.noti_icon)
                    .setAutoCancel(true).setDeleteIntent(deletePI).setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis()).build();
        } else {
            notification = new Notification(R.drawable.noti_icon, null, System.currentTimeMillis());
            // set auto cancel
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.deleteIntent = deletePI;
            notification.setLatestEventInfo(DownloadManager.appContext, ticker, title, contentIntent);
        }
        return notification;
    }

    /**
     * Reads NOTIFICATION_KEY, which is 0 when absent: 220000 zeroes finishedCount, and 420001
     * zeroes both install counts. Any other key, or an intent without extras, changes nothing.
     */
    public static void clearNotificationCount(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int notificationType = extras.getInt("NOTIFICATION_KEY");
            switch (notificationType) {
                case 220000:
                    DownloadManager.finishedCount = 0;
                    break;

                case 420001:
                    DownloadManager.installFailedCount.set(0);
                    DownloadManager.installedCount.set(0);
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    public static void showFinishedNotification(String info) {
        NotificationManager manager =
                (NotificationManager) DownloadManager.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(DownloadManager.appContext, GameBoxActivity.class);
        intent.putExtra("index", IntentExtras.VALUE_COMMON);
        intent.setAction(System.currentTimeMillis() + "");
        PendingIntent contentIntent = PendingIntent.getActivity(DownloadManager.appContext,
                520000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent deleteIntent = new Intent(DownloadManager.appContext, GameBoxReceiver.class);
        deleteIntent.setAction("com.baidu.gamebox.notificationmanage");
        deleteIntent.putExtra("index", IntentExtras.VALUE_NOTIFICATION);
        deleteIntent.putExtra("NOTIFICATION_KEY", 520000);
        PendingIntent deletePI = PendingIntent.getBroadcast(DownloadManager.appContext, 520000, deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(DownloadManager.appContext)
                    .setContentTitle(info).setContentText("").setTicker(info)
                    .setSmallIcon(R.drawable.noti_icon).setAutoCancel(true).setDeleteIntent(deletePI)
                    .setContentIntent(contentIntent).setWhen(System.currentTimeMillis()).build();
        } else {
            notification = new Notification(R.drawable.noti_icon, info, System.currentTimeMillis());
            // set auto cancel
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.deleteIntent = deletePI;
            notification.setLatestEventInfo(DownloadManager.appContext, info, "", contentIntent);
        }

        try {
            manager.notify(520000, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DownloadManager.mainHandler.postDelayed(new CancelNotificationTask(manager), 0);
    }

    /**
     * Bulk form of deleteTask. Each non-null task is marked 490 with pendingState 2, progress
     * zeroed, its save path cleared, its map entry removed and its file deleted, and a
     * NotifyListenersTask is posted. UI refresh and task listeners run per entry, and the database
     * rows go in one call at the end. finishedCount and the notifications are left unchanged.
     */
    public static void removeTasks(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            if (task != null) {
                task.updateStatus(490);
                task.pendingState = 2;
                task.updateProgress(DownloadManager.appContext, 0);
                final String filePath = task.app.getSourceDir();
                task.setSavePath("");
                // The parameter shadows the field, so the shared map is named through the class
                // here.
                synchronized (DownloadManager.tasks) {
                    DownloadManager.tasks.remove(task.app);
                    Log.i(TAG, "info.getResId()=" + task.app.getPackageName());
                }
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                mainHandler.post(new NotifyListenersTask(task));
            }

            if (GameBoxActivity.getInstance() != null) {
                GameBoxActivity.getInstance().refreshUi();
                GameBoxActivity.getInstance().refreshCoinInfo();
            }

            notifyListenersChanged(task);
        }
        DownloadDatabase downloadDb = DownloadDatabase.getInstance(DownloadManager.appContext);
        // Here tasks is the parameter list, deleted from the database in one batch.
        downloadDb.deleteDownloads(tasks);
    }

    /**
     * Same as installTask without an activity, so no dialog can be shown.
     */
    public static void installTask(BaseApp app) {
        installTask(app, null);
    }

    /**
     * Installs the task's downloaded file. A missing file posts a not-found dialog, only with an
     * activity and a live GameBoxActivity. A file needing a higher SDK gets a low-version dialog
     * unless spaceDialog is showing. Otherwise the install goes through the signature check. An
     * empty label is first filled from the APK.
     */
    public static void installTask(BaseApp app, Activity activity) {
        DownloadTask task = findTask(app);
        if (task != null) {
            App appInfo = task.app;

            File file = new File(appInfo.getSourceDir());
            if (!file.exists()) {
                if (activity != null && GameBoxActivity.getInstance() != null) {
                    GameBoxActivity.getInstance().getHandler()
                            .post(new FileNotExistDialogTask(activity, appInfo));
                }
            } else {
                if (TextUtils.isEmpty(appInfo.getAppLabel())) {
                    appInfo.setAppLabel(AppManager.getApkLabel(file.getPath()));
                }
                if (appInfo.getMinSdkVersion() > Build.VERSION.SDK_INT
                        && (spaceDialog == null || !spaceDialog.isShowing())) {
                    if (activity != null) {
                        activity.runOnUiThread(new LowVersionDialogTask(activity, appInfo));
                    }
                } else {
                    // Opening the install flow may show a dialog, which is skipped when activity
                    // is null.
                    installWithSignatureCheck(appInfo, activity);
                }
            }
        }
    }

    /**
     * When the installed copy of the package has a different signature, a dialog asks the user
     * (only if an activity is given) and nothing is installed. Otherwise, including when the
     * package is not installed or the cache is null, the file is installed with checks and the
     * task is set to 188.
     */
    static void installWithSignatureCheck(App appInfo, Activity activity) {
        Map<String, LocalGameEntry> localCache = LocalDbManager.getUserAppCache();
        if (localCache != null) {
            LocalGameEntry appInfo2 = localCache.get(appInfo.getPackageName());
            if (appInfo2 != null
                    && !BaseApp.isSameSigned(new LocalApp(appInfo2), appInfo)) {
                if (activity != null) {
                    new DialogBuilder(activity).setTitle(R.string.upgrade_signature_different_title)
                            .setMessage(R.string.install_signature_different_msg)
                            .setPositiveListener(new OpenAppDialogListener(activity, appInfo))
                            .setNegativeButton(R.string.cancel, new DismissDialogListener2()).create()
                            .show();
                }
            } else {
                AppManager.installApkWithCheck(appInfo);
                setTaskStatus(appInfo, 188);
            }
        } else {
            AppManager.installApkWithCheck(appInfo);
            setTaskStatus(appInfo, 188);
        }
    }

    /**
     * Acts only with silent install on: it updates the task's status and posts a StartDownloadTask
     * for it to the main thread. With silent install off nothing changes.
     */
    public static void setTaskStatus(BaseApp app, int status) {
        if (AppSettings.getInstance().isSilentInstall()) {
            DownloadTask task = findTask(app);
            if (task != null) {
                task.updateStatus(status);
                DownloadManager.mainHandler.post(new StartDownloadTask(task));
            }
        }
    }

    /**
     * 192 gives 1, failed gives 3, retrying gives 2, 197 gives 4, and anything else gives 3. The
     * checks run in this order, so an earlier one wins for any status two checks would accept.
     */
    public static int statusToCategory(int downloadStatus) {
        if (downloadStatus == 192) {
            return 1;
        } else if (DownloadStatus.isFailed(downloadStatus)) {
            return 3;
        } else if (DownloadStatus.isRetrying(downloadStatus)) {
            return 2;
        } else if (downloadStatus == 197) {
            return 4;
        } else {
            return 3;
        }
    }

    public static void beginOperation() {
        activeOperations.incrementAndGet();
    }

    /**
     * Decrements and wakes waiters when the count reaches zero. If it is already zero it only
     * wakes them, so calls here never push it below zero.
     */
    public static void endOperation() {
        synchronized (activeOperations) {
            if (activeOperations.get() == 0
                    || activeOperations.decrementAndGet() == 0) {
                activeOperations.notifyAll();
            }
        }
    }

    /**
     * Callers can wait on this object, holding its monitor, for the notifyAll from endOperation.
     */
    public static AtomicInteger getOperationCounter() {
        return activeOperations;
    }

    /**
     * 192 and 197 give 11, 190 gives 12, 193 gives 2, 196 gives 13, failed gives 4, successful
     * gives 9, 188 gives 14, 187 gives 16, 186 gives 15, and anything else gives -1. The explicit
     * numbers are tested first, so they win over the failed and successful checks.
     */
    public static int statusToCode(final int status) {
        if (status == 192 || status == 197) {
            return 11;
        } else if (status == 190) {
            return 12;
        } else if (status == 193) {
            return 2;
        } else if (status == 196) {
            return 13;
        } else if (DownloadStatus.isFailed(status)) {
            return 4;
        } else if (DownloadStatus.isSuccessful(status)) {
            return 9;
        } else if (status == 188) {
            return 14;
        } else if (status == 187) {
            return 16;
        } else if (status == 186) {
            return 15;
        }
        return -1;
    }

    /**
     * Returns successful downloads except those whose package is installed with the same app key
     * under BaseApp.isSameAppKey. Returns null before initialization and an empty list when none
     * qualify.
     */
    public static List<DownloadTask> getActiveTasks() {
        if (!isInitialized()) {
            return null;
        }

        List<DownloadTask> successTasks = new ArrayList<DownloadTask>();
        for (DownloadTask task : getTaskList()) {

            // only finished downloads whose app does not match the installed one
            if (DownloadStatus.isSuccessful(task.app.getStatusCode())) {
                LocalApp appInfo = AppManager.getApp(task.app.getPackageName());
                if (appInfo != null && BaseApp.isSameAppKey(appInfo, task.app)) {
                    continue;
                }
                successTasks.add(task);
            }
        }
        return successTasks;
    }

    /**
     * Task listeners, kept apart from the starter set; addTaskListener keeps duplicates out.
     */
    private static List<DownloadListener> taskListeners = new ArrayList<DownloadListener>();

    public static void addTaskListener(DownloadListener listener) {
        if (!taskListeners.contains(listener)) {
            taskListeners.add(listener);
        }
    }

    public static void removeTaskListener(DownloadListener listener) {
        taskListeners.remove(listener);
    }

    /**
     * Calls onUpdate on each task listener, then tells AppManager the count has changed.
     */
    private static void notifyListenersChanged(DownloadTask task) {
        for (DownloadListener listener : taskListeners) {
            listener.onUpdate(task);
        }
        AppManager.notifyCountChanged(DownloadManager.appContext);
    }

    /**
     * Calls onStart on each task listener, then tells AppManager the count has changed;
     * onTaskFinished calls this after a successful download.
     */
    public static void notifyListenersRefresh() {
        for (DownloadListener listener : taskListeners) {
            listener.onStart();
        }
        AppManager.notifyCountChanged(DownloadManager.appContext);
    }
}
