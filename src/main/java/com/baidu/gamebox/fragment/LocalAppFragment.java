/*
 * Shows installed apps and active downloads in one list. It merges AppManager's apps with
 * DownloadManager's active tasks and drops a task when it duplicates an update of an installed
 * app. loadData either calls loadApps at once or, while the local database is unsynced, waits
 * through LocalAppLoadCallback. Listeners are registered in stages: status and task listeners in
 * onCreate, the upgrade listener in initViews, and the DownloadStarter between onResume and
 * onPause. onDestroy removes them all. Package changes are patched by LocalAppPackageTask, and
 * download events come through LocalAppListener as posted runnables.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.TaskCallback;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.download.DownloadListener;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStarter;
import com.baidu.gamebox.download.DownloadStatus;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.AppChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalAppFragment extends BaseFragment implements
        TaskCallback, DownloadStarter, AppChangeListener {
    private static final String TAG = LocalAppFragment.class.getSimpleName();

    /**
     * Package-private so the posted runnables and the package task can change rows directly.
     */
    LocalAppListAdapter adapter;

    private ListView listView;
    private View emptyView;
    private TextView emptyText;
    private ImageView gameListBg;

    /**
     * Holds LocalDbManager's change time at the last fill or status change; onResume compares
     * against it.
     */
    private long lastUpdateTime = 0L;
    /**
     * Created with the fragment, so registering it in onCreate and removing it in onDestroy use
     * the same instance.
     */
    private DownloadListener dataListener = new LocalAppListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created before the views, so download and status callbacks arriving
        // before initViews still find it.
        adapter = new LocalAppListAdapter(getAppContext());

        AppManager.addStatusListener(this);
        DownloadManager.addTaskListener(dataListener);
    }

    @Override
    public final void onDestroy() {
        DownloadManager.removeTaskListener(dataListener);
        AppManager.removeStatusListener(this);
        DownloadManager.removeListener(this);
        AppManager.removeUpgradeListener(this);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is kept across view recreations, so gameListBg is looked up only on the first
        // inflation.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.localapp_frag_layout, container, false);
            gameListBg = (ImageView) contentView.findViewById(R.id.game_list_bg);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void initViews() {
        // A non-null listView marks setup as done, so the upgrade listener is never registered
        // twice.
        if (listView == null) {
            listView = (ListView) contentView.findViewById(R.id.local_game_list);
            emptyView = contentView.findViewById(R.id.empty_view);
            listView.setEmptyView(emptyView);
            emptyText = (TextView) contentView.findViewById(R.id.empty_text);
            if (emptyText != null) {
                emptyText.setText(R.string.local_list_empty_hint);
            }

            ImageView emptyIcon = (ImageView) contentView.findViewById(R.id.empty_icon);
            if (emptyIcon != null) {
                emptyIcon.setImageResource(R.drawable.management_center_no_game_icon);
            }
            listView.setAdapter(adapter);

            listView.requestFocus();
            listView.setClickable(true);

            // Loading stays on until loadApps runs, either right away or after the database
            // callback.
            setLoading(true);
            loadData();
            AppManager.addUpgradeListener(this);

        }
    }

    @Override
    public final void onMessage(Message msg) {
    }

    @Override
    public final void onPause() {
        // Paired with addListener in onResume, so this fragment is a registered DownloadStarter
        // only while resumed.
        DownloadManager.removeListener(this);
        super.onPause();
        setLoading(false);
        adapter.updateCounts();
    }

    final void loadData() {
        boolean synced = LocalDbManager.isLocalDbSynced();

        // While unsynced, the list is emptied, the loading text is shown, and a one-shot callback
        // later calls loadApps.
        if (!synced) {
            adapter.clearItems();
            emptyText.setText(R.string.loading_from_db);
            LocalDbManager.addListener(new LocalAppLoadCallback(this));
        } else {
            loadApps();
        }
    }

    final void loadApps() {
        // Cleared first so that repeated loads never duplicate rows.
        adapter.clearItems();
        setLoading(false);

        List<ItemTyped> list = new ArrayList<ItemTyped>();
        // The map holds only apps with an update available, keyed by package name, for the
        // duplicate check below.
        Map<String, LocalApp> map = new HashMap<String, LocalApp>();
        List<LocalApp> allApps = AppManager.getAllApps();

        // Apps are added before tasks, so installed apps come first in the list.
        if (allApps.size() > 0) {
            for (LocalApp app : allApps) {
                list.add(app);
                if (app.isUpdateAvailable()) {
                    map.put(app.getPackageName(), app);
                }
            }
        }

        List<DownloadTask> tasks = DownloadManager.getActiveTasks();
        if (tasks != null && tasks.size() > 0) {
            for (DownloadTask task : tasks) {
                // filter duplicate task from download list
                LocalApp localApp = map.get(task.app.getPackageName());
                // For example, if installed app a has an update and a task downloads that same
                // latest app, the task is skipped; a task for another version or for a package not
                // in the map is added.
                if (localApp == null || !BaseApp.isSameApp(localApp.getLatestApp(), task.app)) {
                    list.add(task);
                }
            }
        }

        // The map is needed only during this call.
        map.clear();

        adapter.addItems(list);

        // Changed, not invalidated: the adapter rebuilds its positions and the list keeps showing
        // the replaced items.
        adapter.notifyDataSetChanged();

        lastUpdateTime = LocalDbManager.getLastChangeTime();
    }

    @Override
    public final String getTitle() {
        return GameBoxApplication.getInstance2().getResources().getString(R.string.title_manage_game);
    }

    @Override
    public final boolean canStartForced(DownloadTask task, boolean auto) {
        // An automatic start that has not succeeded removes the task's row. Both DownloadStarter
        // methods here return false whatever the input.
        if (auto && task != null && !DownloadStatus.isSuccessful(task.app.getStatus())) {
            if (adapter.containsItem(task)) {
                adapter.removeItem(task);
            }
        }

        adapter.notifyDataSetChanged();

        return false;
    }

    @Override
    public final boolean canStart(DownloadTask task) {
        if (task != null) {
            // A null task is ignored; otherwise only that task's row is refreshed.
            adapter.refreshDownloadItem(task);
        }

        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        DownloadManager.addListener(this);

        // re-check the item that was selected before the pause
        ItemTyped selectedItem = adapter.getSelectedItem();
        if (selectedItem != null) {
            int itemType = selectedItem.getItemType();
            // The casts show that type 2 rows are LocalApp and type 1 rows are DownloadTask. An
            // app uninstalled during the pause is removed; otherwise the selection is just
            // cleared.
            if (itemType == 2) {
                LocalApp newApp = (LocalApp) selectedItem;
                if (newApp != null) {
                    if (!AppManager.isInstalled(newApp.getPackageName())) {
                        adapter.removeItem(newApp);
                    } else {
                        adapter.clearSelectedApp();
                    }
                }
            } else if (itemType == 1) {
                DownloadTask newTask = (DownloadTask) selectedItem;
                LocalApp installedApp = AppManager.getApp(newTask.app.getPackageName());
                // A download row is removed once an installed app with the same key as its app
                // exists.
                if (installedApp != null && newTask != null && BaseApp.isSameAppKey(installedApp, newTask.app)) {
                    adapter.removeItem(selectedItem);
                }
            }
        }

        // The selection check runs first, and the final notifyDataSetChanged covers both it and
        // any reload.
        if (lastUpdateTime != LocalDbManager.getLastChangeTime()) {
            loadData();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAppStatusChanged(String packageName, int action) {
        new LocalAppPackageTask(this, packageName, action).execute();

        // The change time is recorded at once, so onResume will not fully reload for this change;
        // the task patches the adapter instead.
        lastUpdateTime = LocalDbManager.getLastChangeTime();
    }

    @Override
    public final void onComplete() {
        // Posted so that loadData runs on the fragment's handler, not on the thread that reports
        // completion.
        handler.post(new LocalAppRefreshRunnable(this));
    }

    /**
     * Redraws rows without rebuilding them, unlike loadData.
     */
    public final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
