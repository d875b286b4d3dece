/*
 * Fragment that shows the locally stored favorite games in a list backed by FavorAdapter. onCreate
 * loads the apps and registers for download events, app status changes and favorites database
 * changes; onDestroy removes the same three registrations. Download callbacks refresh a single row
 * or the whole list, favorites changes reload the list through FavorContentObserver, and app
 * status changes run CheckInstalledTask. Views are built once and reused across onCreateView
 * calls.
 */
package com.baidu.gamebox.fragment;

import android.database.ContentObserver;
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
import com.baidu.gamebox.db.FavorGameColumns;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStarter;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.AppChangeListener;

public class FavorFragment extends BaseFragment implements 
        DownloadStarter, AppChangeListener {
    private static final String TAG = FavorFragment.class.getSimpleName();
    
    FavorAdapter adapter;

    @Override
    public final void onMessage(Message arg0) {
    }
    
    /**
     * Built with the handler inherited from the base fragment, so its change callbacks arrive
     * through that handler.
     */
    private ContentObserver favorObserver = new FavorContentObserver(this, handler);
    private ListView listView;
    private View emptyView;
    private TextView titleText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "pageFavor" matches no case in getPageTag, so that method returns null for this adapter.
        adapter = new FavorAdapter(this, context, LocalDbManager.getAllAppInfos(), "pageFavor");
        DownloadManager.addListener(this);
        AppManager.addStatusListener(this);
        // Passing true also reports changes to URIs below CONTENT_URI.
        context.getContentResolver().registerContentObserver(
                FavorGameColumns.CONTENT_URI, true, favorObserver);
    }
    
    @Override
    public final void onDestroy() {
        context.getContentResolver().unregisterContentObserver(favorObserver);
        AppManager.removeStatusListener(this);
        DownloadManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
        // contentView persists, so a recreated view reuses the inflated layout and its back
        // listener.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.favor_frag_layout, 
                    container, false);
            titleText = (TextView)contentView.findViewById(R.id.title_text);
            titleText.setText(R.string.manage_favor);
            contentView.findViewById(R.id.titlebar_back).setOnClickListener(
                    new BackClickListener2(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void initViews() {
        // Runs its setup only the first time; later calls keep the existing list and adapter.
        if (listView == null) {
            listView = (ListView) contentView.findViewById(R.id.favor_list);
            emptyView = contentView.findViewById(R.id.empty_view);
            listView.setEmptyView(emptyView);
            TextView empty_text = (TextView) contentView.findViewById(R.id.empty_text);
            if (empty_text != null) {
                empty_text.setText(R.string.favor_empty_hint);
            }
            ImageView empty_icon = (ImageView) contentView.findViewById(R.id.empty_icon);
            if (empty_icon != null) {
                empty_icon.setImageResource(R.drawable.play_game_no_icon);
            }
            listView.setEmptyView(emptyView);
            listView.setAdapter(adapter);
            listView.requestFocus();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Closes any delete confirmation still open when the fragment starts again.
        adapter.dismissDialog();
    }

    @Override
    public final String getTitle() {
        return GameBoxApplication.getInstance2().getResources()
                .getString(R.string.title_manage_game);
    }
    
    @Override
    public final boolean canStartForced(DownloadTask task, boolean bRefreshAll) {
        boolean interceptResult = false;
        if (bRefreshAll) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.refreshItem(task);
        }
        return interceptResult;
    }
    
    @Override
    public final boolean canStart(DownloadTask task) {
        // Rebinds the task's row and redraws the list only when that row is tracked; a null task
        // is ignored, and the result is always false.
        if (task != null) {
            if (adapter.refreshItem(task)) {
                adapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    @Override
    public final void onAppStatusChanged(final String packageName, final int enabledState) {
        // The install check runs off the main thread and redraws the list only when it finds the
        // app installed.
        new CheckInstalledTask(this, packageName).execute();
    }
}
