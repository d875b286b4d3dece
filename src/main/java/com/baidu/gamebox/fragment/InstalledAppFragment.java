/*
 * Shows the installed games in one list under a group header that carries their count, built from
 * AppManager.getAllApps and tagged with LocalDbManager's cached entries. initViews sets up the
 * list once and calls loadData. loadData either fills the adapter at once or, while the local
 * database is not synced, registers an InstalledAppLoadCallback that later posts an
 * InstalledAppLoadRunnable to do the same fill. Package changes go through InstalledAppPackageTask
 * and task completion through InstalledAppRefreshRunnable. lastUpdateTime lets onResume reload
 * only when the database change time has moved.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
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
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.listener.AppChangeListener;

import java.util.ArrayList;
import java.util.Map;

public class InstalledAppFragment extends BaseFragment implements
        TaskCallback, AppChangeListener {
    static final String TAG = InstalledAppFragment.class.getSimpleName();

    private ListView listView;
    private TextView emptyText;
    private View emptyView;

    /**
     * Package-private so the load, refresh and package-task helpers can change its items directly.
     */
    AppListAdapter2 adapter;
    TextView groupHeader;
    /**
     * Holds LocalDbManager's change time at the last full fill; it is 0 until the first fill.
     */
    long lastUpdateTime = 0L;

    private String keyword = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before any view exists, so status callbacks that arrive before
        // initViews still find an adapter.
        adapter = new AppListAdapter2(this, getAppContext());

        // Paired with removeStatusListener in onDestroy; the upgrade listener is added later, in
        // initViews.
        AppManager.addStatusListener(this);
    }

    @Override
    public final void onDestroy() {
        AppManager.removeStatusListener(this);
        AppManager.removeUpgradeListener(this);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept across view recreations, so it is inflated only the first
        // time.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.installed_frag_layout, container, false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onMessage(Message msg) {
    }


    @Override
    public final void initViews() {
        // A non-null listView marks setup as done, so later calls leave the list, the header and
        // the listeners alone.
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
                emptyIcon.setImageResource(R.drawable.play_game_no_icon);
            }

            // The header is added before setAdapter, so it sits above the rows and is not part of
            // adapter.getCount.
            View group = LayoutInflater.from(context).inflate(R.layout.item_group_header, null);
            groupHeader = (TextView) group.findViewById(R.id.group_header);
            groupHeader.setText(R.string.local_game);

            listView.addHeaderView(group);
            listView.setAdapter(adapter);

            listView.requestFocus();
            listView.setClickable(true);

            // Loading stays on until a fill finishes, either right away in loadData or after the
            // database callback.
            setLoading(true);
            loadData();
            AppManager.addUpgradeListener(this);
        }
    }

    final void loadData() {
        // Cleared first so that a reload never appends to the old rows.
        adapter.items.clear();

        if (!LocalDbManager.isLocalDbSynced()) {
            emptyText.setText(R.string.loading_from_db);
            // The callback unregisters itself on its first call, so each unsynced load waits for
            // one change only.
            LocalDbManager.addListener(new InstalledAppLoadCallback(this));
        } else {
            ArrayList<LocalApp> installeds = AppManager.getAllApps();
            Map<String, LocalGameEntry> cacheData = LocalDbManager.getAllAppCache();
            // Null entries from AppManager are skipped, and a missing cache map leaves each app's
            // tag untouched.
            for (LocalApp app : installeds) {
                if (app != null) {
                    if (cacheData != null)
                        app.setTag(cacheData.get(app.getPackageName()));
                    adapter.addItem(app);
                }
            }

            setLoading(false);
            // For example, with 4 apps added the header reads the local_game text followed by " (
            // 4 ) ".
            groupHeader.setText(getAppContext().getResources().getString(R.string.local_game) + " ( " + adapter.getCount() + " ) ");
            adapter.notifyDataSetChanged();

            // Compared in onResume so that an unchanged database skips the reload.
            lastUpdateTime = LocalDbManager.getLastChangeTime();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        setLoading(false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A full reload happens only when LocalDbManager reports a different change time;
        // otherwise the existing rows are just redrawn.
        if (lastUpdateTime != LocalDbManager.getLastChangeTime()) {
            loadData();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final String getTitle() {
        return GameBoxApplication.getInstance2().getResources().getString(R.string.my_game_list);
    }

    @Override
    public final void onAppStatusChanged(String packageName, int action) {
        // The installed check runs in AsyncTask's background step, and the adapter is patched in
        // its onPostExecute.
        new InstalledAppPackageTask(this, packageName, action).execute();
    }

    @Override
    public final void onComplete() {
        // Posted so that the rebuild runs on the fragment's handler, not on the thread that
        // reports completion.
        handler.post(new InstalledAppRefreshRunnable(this));
    }
}
