/*
 * Lists download tasks through a DownloadListAdapter, which onCreate builds before any
 * registration. The view is inflated once and kept in contentView. loadContent binds the list and
 * fills the adapter from DownloadManager.getTasks() only on its first call. After that, the two
 * accept methods either rebuild the whole list through reloadItems or update the progress of one
 * task's row. onProgress, the ProgressCallback method, redraws the list when
 * TopGameHelper.isSameVersion reports a match.
 */
package com.baidu.gamebox.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.TopGameHelper;
import com.baidu.gamebox.download.DownloadFilter;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask2;
import com.baidu.gamebox.ui.widget.KeyedDialog;
import com.baidu.gamebox.util.LocalAppManager;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.ProgressCallback;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lists download tasks. It stays registered with DownloadManager and LocalAppManager from
 * onCreate(Bundle) until onDetach().
 */
public class DownloadFragment extends BaseFragment implements DownloadFilter, ProgressCallback {
    static final String TAG = DownloadFragment.class.getSimpleName();
    private TextView titleText;
    ListView listView;
    /**
     * Built in onCreate, so it already exists when loadContent or any accept callback uses it.
     */
    DownloadListAdapter adapter;
    KeyedDialog loadMoreView = null;
    private View emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new DownloadListAdapter(this);
        DownloadManager.addListener(this);
        LocalAppManager.addListener(this);
    }

    @Override
    public final void onDetach() {
        // Both registrations made in onCreate(Bundle) are removed here, in reverse order, before
        // super.onDetach().
        LocalAppManager.removeListener(this);
        DownloadManager.removeListener(this);
        super.onDetach();
    }

    @Override
    public final void onMessage(Message msg) {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only on the first call, so the title and back listener are set
        // once; later calls reuse contentView and return what the base class's onCreateView gives
        // back.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.download_frag_layout, container, false);
            titleText = (TextView) contentView.findViewById(R.id.title_text);
            titleText.setText(R.string.download_management);
            contentView.findViewById(R.id.titlebar_back).setOnClickListener(new BackClickListener(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void loadContent() {
        // The null check limits binding and the initial fill to the first loadContent call; later
        // changes reach the adapter only through accept and reloadItems.
        if (listView == null) {
            listView = (ListView) contentView.findViewById(R.id.local_game_list);
            emptyView = contentView.findViewById(R.id.empty_view);
            listView.setEmptyView(emptyView);
            // The empty-state text and icon are each looked up and set only if the layout yields a
            // view for them.
            TextView emptyText = (TextView) contentView.findViewById(R.id.empty_text);
            if (emptyText != null) {
                emptyText.setText(R.string.local_list_empty_hint);
            }
            ImageView emptyIcon = (ImageView) contentView.findViewById(R.id.empty_icon);
            if(emptyIcon!=null){
                emptyIcon.setImageResource(R.drawable.play_game_no_icon);
            }
            listView.setEmptyView(emptyView);
            listView.setAdapter(adapter);
            listView.requestFocus();
            showLoading2(true);
            ArrayList<DownloadTask2> taskList =  DownloadManager.getTasks();
            showLoading2(false);
            if (taskList != null && !taskList.isEmpty()) {
                // The task list is iterated while holding its monitor, which keeps out any other
                // code that synchronizes on the same list.
                synchronized (taskList) {
                    Iterator<DownloadTask2> microAppList2 = taskList.iterator();
                    while (microAppList2.hasNext()) {
                        DownloadTask2 download = (DownloadTask2) microAppList2.next();
                        adapter.addItem(download);
                    }
                }
                // A single notifyDataSetChanged after all tasks are added redraws the list once,
                // not once per task.
                adapter.notifyDataSetChanged();
            } else {
                showLoading2(false);
            }
        }
    }

    @Override
    public final String getTitle() {
        return GameBoxApplication.getInstance2().getResources().getString(R.string.title_manage_game);
    }

    /**
     * Rebuilds the adapter from DownloadManager.getTasks(). With tasks present, it calls
     * clearItems(false), re-adds each task under the list's lock, and then notifies once. With a
     * null or empty list, clearItems(true) is the only call, so any redraw on that path depends on
     * that method.
     */
    private void reloadItems() {
        ArrayList<DownloadTask2> taskList =  DownloadManager.getTasks();
        if (taskList != null && !taskList.isEmpty()) {
            adapter.clearItems(false);
            synchronized (taskList) {
                Iterator<DownloadTask2> taskList2 = taskList.iterator();
                while (taskList2.hasNext()) {
                    DownloadTask2 mmWaResourceListItem = (DownloadTask2) taskList2.next();
                    adapter.addItem(mmWaResourceListItem);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.clearItems(true);
        }
    }

    /**
     * With bRefreshAll true, the whole list is rebuilt from the manager; otherwise only the given
     * task's row progress is updated. The result is false either way.
     */
    @Override
    public final boolean accept(DownloadTask2 downloadTask, boolean bRefreshAll) {
        Logger.debug(TAG, "onNotifyDataChanged bRefreshAll=" + bRefreshAll);
        if (bRefreshAll) {
            reloadItems();
        } else {
            adapter.updateItemProgress(downloadTask);
        }
        return false;
    }

    /**
     * Only updates the given task's row progress, and returns false.
     */
    @Override
    public final boolean accept(DownloadTask2 downloadTask) {
        adapter.updateItemProgress(downloadTask);
        return false;
    }

    /**
     * Reads the installed package's applicationInfo.name and passes it with pkg to
     * TopGameHelper.isSameVersion; on a match the whole list redraws. A package that is not
     * installed throws NameNotFoundException, which is printed, and nothing is refreshed.
     */
    @Override
    public final void onProgress(String pkg, int percent) {
        try {
            String updateInfoPkg = LocalAppManager.getPackageManager3().getPackageInfo(pkg, 0).applicationInfo.name;
            if (TopGameHelper.isSameVersion(pkg,updateInfoPkg)){
                adapter.notifyDataSetChanged();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
