/*
 * Shows the list of download tasks and lets the user select and delete them in an edit mode.
 * onCreate builds the adapter and registers the fragment as a download and app-status listener.
 * onCreateView inflates the title bar and bottom bar once, and initViews fills the adapter from
 * DownloadManager's task list. Download callbacks refresh one row or rebuild the whole list,
 * app-status changes start a PackageCheckTask, and resuming with pending tasks posts an
 * UninstalledAppsCleaner. The adapter, bar views and pendingApps are package-private so those
 * helper classes can update them directly.
 */
package com.baidu.gamebox.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStarter;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.ui.widget.DialogBuilder;
import com.baidu.gamebox.ui.widget.SingleInstanceDialog;
import com.baidu.gamebox.listener.AppChangeListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadManageFragment extends BaseFragment implements
        View.OnClickListener, DownloadStarter, AppChangeListener {

  static final String TAG = DownloadManageFragment.class.getSimpleName();

  ListView listView;

  /**
   * Created in onCreate before the fragment registers as a listener, so download and status
   * callbacks find it already set.
   */
  DownloadListAdapter adapter;

  private View emptyView;

  private TextView titleView;

  private TextView selectAllButton;

  private TextView deleteButton;

  /**
   * onPause dismisses it and resets it to null, so a later pause does not dismiss the same dialog
   * again.
   */
  SingleInstanceDialog progressDialog = null;

  /**
   * bottomBar, editButton and editContainer are package-private because DeleteDownloadsTask resets
   * them after a deletion.
   */
  View bottomBar;

  TextView editButton;

  View editContainer;

  /**
   * Horizontal and vertical insets that centre the checkmark drawable inside a list item; both are
   * computed once in onCreate.
   */
  private int selectOffsetX;

  private int selectOffsetY;

  /**
   * Tasks waiting on an install state. PackageCheckTask removes an entry once its package is found
   * installed, and UninstalledAppsCleaner removes those that AppManager reports with a matching
   * app key.
   */
  List<DownloadTask> pendingApps = new ArrayList<DownloadTask>();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    adapter = new DownloadListAdapter(this);
    // Both listeners are removed again in onDestroy(), before super.onDestroy().
    DownloadManager.addListener(this);
    AppManager.addStatusListener(this);
    Resources res = getActivity().getResources();
    Drawable d = res.getDrawable(R.drawable.checkbox_checkmark);
    selectOffsetX = res.getDimensionPixelSize(R.dimen.app_status_width)
            - d.getIntrinsicWidth();
    // The right shift halves the spare width. With a 60 px status column and a 20 px checkmark,
    // (60 - 20) >> 1 = 20 px on each side. A negative difference stays negative, because >> keeps
    // the sign.
    selectOffsetX >>= 1;
    selectOffsetY = res.getDimensionPixelSize(R.dimen.list_item_height)
            - d.getIntrinsicHeight();
    // The same centring applies vertically: a 72 px item height and a 24 px mark give (72 - 24) >>
    // 1 = 24 px.
    selectOffsetY >>= 1;
  }

  @Override
  public final void onDestroy() {
    // Unregisters in the reverse order of onCreate, so later download or status events stop
    // reaching this fragment's adapter.
    AppManager.removeStatusListener(this);
    DownloadManager.removeListener(this);
    super.onDestroy();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater,
          ViewGroup container, Bundle savedInstanceState) {
    // contentView is kept across view recreation. Views are looked up and listeners attached only
    // on the first inflation; later calls reuse the same hierarchy.
    if (contentView == null) {
      contentView = (ViewGroup) inflater.inflate(
              R.layout.download_frag_layout, container, false);
      bottomBar = contentView.findViewById(R.id.bottom_bar);
      selectAllButton = (TextView) bottomBar
              .findViewById(R.id.btn_batch_select_all);
      selectAllButton.setOnClickListener(this);
      deleteButton = (TextView) bottomBar.findViewById(R.id.btn_batch_delete);
      deleteButton.setOnClickListener(this);
      titleView = (TextView) contentView.findViewById(R.id.title_text);
      editContainer = contentView.findViewById(R.id.tv_btn_right_ll);
      // Stays hidden until initViews or refreshDownloadList finds at least one task.
      editContainer.setVisibility(View.GONE);
      editButton = (TextView) contentView.findViewById(R.id.tv_btn_right);
      editButton.setOnClickListener(this);

      titleView.setText(R.string.download_management);
      View back = contentView.findViewById(R.id.titlebar_back);
      back.setOnClickListener(new BackClickListener(this));
    }
    // 此处需要调用基类的onCreateView，初始化基类中的控件。
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public final void initViews() {
    // listView doubles as an initialised flag, so the adapter is filled from DownloadManager only
    // once per fragment instance.
    if (listView == null) {
      listView = (ListView) contentView.findViewById(R.id.local_game_list);
      emptyView = contentView.findViewById(R.id.empty_view);
      listView.setEmptyView(emptyView);

      TextView emptyText = (TextView) contentView.findViewById(R.id.empty_text);
      if (emptyText != null) {
        emptyText.setText(R.string.local_list_empty_hint);
      }
      ImageView emptyIcon = (ImageView) contentView.findViewById(R.id.empty_icon);
      if (emptyIcon != null) {
        emptyIcon.setImageResource(R.drawable.play_game_no_icon);
      }

      listView.setEmptyView(emptyView);
      listView.setAdapter(adapter);
      listView.requestFocus();
      // The task list is read synchronously, so the loading state shows only for the duration of
      // that call.
      setLoading(true);
      // 获取当前下载的所有任务.
      List<DownloadTask> apps = DownloadManager.getTaskList();
      setLoading(false);
      if (apps == null || apps.isEmpty()) {
        editContainer.setVisibility(View.GONE);
        setLoading(false);
        return;
      }
      editContainer.setVisibility(View.VISIBLE);
      // Locks the returned list while copying it into the adapter; this guards against other code
      // that changes the list while holding the same lock.
      synchronized (apps) {
        for (DownloadTask app : apps) {
          adapter.addItem(app);
        }
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Posted through the handler so the cleanup runs after onResume returns; nothing is posted
    // while no tasks are pending.
    if (pendingApps.size() > 0) {
      handler.post(new UninstalledAppsCleaner(this));
    }
  }

  @Override
  public final String getTitle() {
    return GameBoxApplication.getInstance2().getResources()
            .getString(R.string.title_manage_game);
  }

  /**
   * Rebuilds the adapter from the current task list. A null or empty list clears with true and
   * hides the edit control. Otherwise it clears with false, re-adds every task and notifies the
   * adapter once.
   */
  private void refreshDownloadList() {
    // 获取当前下载的所有任务.
    ArrayList<DownloadTask> apps = DownloadManager.getTaskList();
    if (apps == null || apps.isEmpty()) {
      editContainer.setVisibility(View.GONE);
      adapter.clearItems(true);
      return;
    }
    editContainer.setVisibility(View.VISIBLE);
    adapter.clearItems(false);
    synchronized (apps) {
      for (DownloadTask app : apps) {
        adapter.addItem(app);
      }
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public final boolean canStartForced(DownloadTask task, boolean bRefreshAll) {
    // bRefreshAll rebuilds the whole list; otherwise only the given task's row progress is
    // refreshed. Both this method and canStart always return false, whatever they refreshed.
    if (bRefreshAll) {
      refreshDownloadList();
    } else {
      adapter.refreshItemProgress(task);
    }
    return false;
  }

  @Override
  public final boolean canStart(DownloadTask task) {
    adapter.refreshItemProgress(task);
    return false;
  }

  /*
   * 检查package是否安装并刷新界面
   */
  @Override
  public final void onAppStatusChanged(String packageName, int status) {
    // The install check queries the package manager, so it runs in an AsyncTask and notifies the
    // adapter back on the main thread.
    new PackageCheckTask(this, packageName, status).execute();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_btn_right: {
        // Toggling keeps three things in step: adapter edit mode, the button label (edit or
        // cancel) and the bottom bar visibility. DeleteDownloadsTask resets the same three after
        // deleting.
        if (adapter.isEditMode()) {
          adapter.setEditMode(false);
          editButton.setText(R.string.edit);
          bottomBar.setVisibility(View.GONE);
          com.baidu.mobstat.b.a(getActivity(), "CLICK",
                  "edit_cancel_download_mana");
        } else {
          adapter.setEditMode(true);
          editButton.setText(R.string.cancel);
          bottomBar.setVisibility(View.VISIBLE);
          // The select-all label is set when entering edit mode, so it matches whether the adapter
          // already has every item selected.
          final TextView tv = (TextView) bottomBar
                  .findViewById(R.id.btn_batch_select_all);
          if (adapter.isAllSelected()) {
            tv.setText(R.string.unselect_all);
          } else {
            tv.setText(R.string.select_all);
          }
          com.baidu.mobstat.b.a(getActivity(), "CLICK",
                  "edit_download_mana");
        }

      }
        break;

      case R.id.btn_batch_select_all: {
        // The state is read before toggling, so a fully selected list becomes fully unselected and
        // any other state becomes fully selected.
        boolean currentlySelectAll = adapter.isAllSelected();
        adapter.selectAll(!currentlySelectAll);
        if (currentlySelectAll) {
          com.baidu.mobstat.b.a(getActivity(), "CLICK",
                  "edit_unselect_all_download_mana");
        } else {
          com.baidu.mobstat.b.a(getActivity(), "CLICK",
                  "edit_select_all_download_mana");
        }
      }
        break;
      case R.id.btn_batch_delete: {
        // With nothing selected, only a toast appears. Otherwise the confirmation text is
        // formatted with the count; for example, 3 selected items give the argument "3条下载记录".
        if (!adapter.hasSelectedItem()) {
          Toast.makeText(getActivity(),
                  getResources().getString(R.string.batch_delete_no_item_selected),
                  Toast.LENGTH_SHORT).show();
        } else {
          // Confirming runs DeleteConfirmListener, which starts DeleteDownloadsTask. Cancelling
          // only closes the dialog.
          new DialogBuilder(getActivity())
                  .setTitle(R.string.delete_dl_query_title)
                  .setMessage(String.format(
                          context.getResources().getString(
                                  R.string.delete_dl_query_msg),
                          adapter.getSelectedCount()
                                  + "条下载记录"))
                  .setPositiveButton(new DeleteConfirmListener(this))
                  .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
                  .create().show("deleteDownload");
        }
        // Recorded on every delete tap, whether or not the dialog opened.
        com.baidu.mobstat.b.a(getActivity(), "CLICK",
                "edit_batch_delete_download_mana");
      }
        break;
      default:
        break;
    }
  }

  /**
   * Handler messages are ignored here; this fragment reacts to listener callbacks instead.
   */
  @Override
  public final void onMessage(Message msg) {
  }

}
