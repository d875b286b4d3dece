/*
 * Backs the download-management list. It holds the download tasks and builds each row in getView
 * from a recycled FavorItemHolder. It attaches per-row listeners that call back into this adapter
 * and its fragment. At most one row is expanded to show its bottom popup, tracked by selectedItem
 * and expandedView. holderItems links each live holder to its current task, so progress updates
 * can reach a visible row in place. In edit mode, checkboxes replace the action button and popup,
 * and their state lives in each task's started flag; selection changes go to the select-all label
 * through selectAllListener.
 */
package com.baidu.gamebox.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.AppStatusHelper;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStatus;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.CheckableImageView;
import com.baidu.gamebox.ui.widget.MyProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DownloadListAdapter extends BaseAdapter {
	/**
	 * Icons are cached in memory and on disk, downsampled by powers of two, with the default app
	 * icon shown until loading finishes.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).showStubImage(R.drawable.default_app_icon).build();
	/**
	 * Keyed by recycled holders: getView overwrites a holder's entry each time it is rebound, so a
	 * holder maps to the task it last displayed. The map is not one entry per task.
	 */
	final HashMap<FavorItemHolder, DownloadTask> holderItems = new HashMap<FavorItemHolder, DownloadTask>();
	private ActionCallback selectAllListener = new SelectAllListenerImpl(this);
	final DownloadManageFragment fragment;
	private LayoutInflater inflater;
	/**
	 * Task whose popup should be open. getView compares it, using equals, with each row's task to
	 * reopen or close popups on recycled views.
	 */
	private Object selectedItem = null;
	/**
	 * When true, rows show checkboxes instead of the action button, and showPopupBottom does
	 * nothing.
	 */
	private boolean editMode = false;

	/** App列表数据 */
	private List<DownloadTask> items;
    /**
     * Held by addItem and clearItems while they change items.
     */
    private final Object dataLock = new Object();

	public DownloadListAdapter(DownloadManageFragment fragment) {
		super();
		this.items = new ArrayList<DownloadTask>();
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.getActivity());
	}

	public final void addItem(DownloadTask task) {

        synchronized (dataLock) {
			// Tasks already present by equals are skipped. New tasks go to the front, so the
			// latest added appears at the top.
			if (!items.contains(task)) {
				items.add(0, task);
			}
        }
	}

	/**
	 * With notify false, the ListView keeps showing the old rows until a later notify call.
	 */
	public final void clearItems(boolean notify) {

        synchronized (dataLock) {
			items.clear();
        }
		if (notify) {
			notifyDataSetInvalidated();
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		// Out-of-range positions return null instead of throwing, which the selectedItem
		// comparison in getView relies on.
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions, so they shift whenever addItem inserts at the front.
		return position;
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		FavorItemHolder holder = null;
		// A new row inflates the layout once and caches its child views in a holder stored as the
		// view's tag; recycled rows reuse that holder. The checkbox listener is attached only here
		// because it binds to the holder, not to a task.
		if (convertView == null) {
			holder = new FavorItemHolder(this, (byte) 0);
			convertView = inflater.inflate(R.layout.download_list_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.rankText = (TextView) convertView.findViewById(R.id.app_name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
			holder.actionButton = (AppListItemButton) convertView.findViewById(R.id.button);
			holder.completeText = (TextView) convertView.findViewById(R.id.complete_text);
			// after download
			holder.detailButton = convertView.findViewById(R.id.btn_apk_detail);
			holder.redownloadButton = convertView.findViewById(R.id.btn_redownload_apk);
			holder.completeSizeView = (TextView) convertView.findViewById(R.id.complete_download_size);
			holder.completeText = (TextView) convertView.findViewById(R.id.complete_text);
			// downloading
			holder.progressText = (TextView) convertView.findViewById(R.id.progress_text);
			holder.progressBar = (MyProgressBar) convertView.findViewById(R.id.download_progress1);
			holder.popupBottomLayout = convertView.findViewById(R.id.layout_popup_bottom);
			holder.progressLayout = convertView.findViewById(R.id.progress_layout);
			holder.shareButton = convertView.findViewById(R.id.btn_apk_share);
			holder.deleteButton = (View) convertView.findViewById(R.id.btn_delete_apk);
			holder.editContainer = convertView.findViewById(R.id.btn_app_status_edit_fl);
			holder.arrowView = (CheckableImageView) convertView.findViewById(R.id.btn_app_status_edit);
			holder.arrowView.setOnClickListener(new CheckToggleListener(this, holder));
			convertView.setTag(holder);
		} else {
			holder = (FavorItemHolder) convertView.getTag();
		}

		// The listeners below capture the task, so they are recreated on every bind; a recycled
		// row may now show a different task.
		DownloadTask mDownloadTask = items.get(position);
		holder.shareButton.setOnClickListener(new ShareClickListener(this, mDownloadTask));

		// 设置点击展开列表
		ItemRowClickListener listener = new ItemRowClickListener(this, holder,
				mDownloadTask, position);

		// Popup state comes from selectedItem, not from the recycled view. A reused view that was
		// expanded for another task is therefore collapsed.
		if (selectedItem != null) {
			if (selectedItem.equals(this.getItem(position))) {
				showPopupBottom(convertView, position);
			} else {
				hidePopupBottom(convertView);
			}
		} else {
			hidePopupBottom(convertView);
		}

		holder.itemView = convertView;
		// Absolute ListView position, counting header rows.
		holder.position = ((ListView) parent).getHeaderViewsCount() + position;
		// expand/collapse list item layout
		holder.itemView.findViewById(R.id.pkg_item_layout_top)
				.setOnClickListener(listener);
		// 为item建立映射关系
		holderItems.put(holder, mDownloadTask);

		// 设置item各个按钮的Listener
		// show download detail
		holder.detailButton.setOnClickListener(new OpenDetailClickListener(
				this, mDownloadTask));
		// redownload
		holder.redownloadButton
				.setOnClickListener(new RedownloadClickListener(this,
						mDownloadTask));
		// delete a file
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this,
				holder, mDownloadTask));

		// 设置item的各部分View
		convertView.setClickable(true);
		// The whole row and its top part share one listener, so both toggle the popup.
		convertView.setOnClickListener(listener);
		// progress and status
		holder.completeSizeView.setVisibility(View.VISIBLE);
		// Default visibilities before status handling: the middle info line (version and compact
		// size) shows, while the plain size and the complete text are hidden. updateProgress may
		// show the progress text again.
		holder.progressText.setVisibility(View.GONE);
		holder.progressLayout.setVisibility(View.VISIBLE);
		holder.sizeView.setVisibility(View.GONE);
		holder.completeText.setVisibility(View.GONE);
		holder.completeSizeView
				.setText(String
						.format(this.fragment.getActivity().getResources()
								.getString(R.string.download_middle_info),
								mDownloadTask.app.getVersionName(), CommonUtils
										.formatSizeCompact(fragment.getActivity(),
												mDownloadTask.app.getSize())));

		holder.rankText.setText(mDownloadTask.app.getDisplayName());
		holder.sizeView.setText(CommonUtils.formatFileSize(fragment.getActivity(),
				mDownloadTask.app.getSize()));

		// 获取商店图标
		Bitmap bitmap = null;
		// The memory cache is read directly only once ImageLoader is initialised. A miss or a
		// recycled bitmap falls back to the asynchronous displayImage.
		if (ImageLoader.getInstance().isInited()) {
			bitmap = (Bitmap) ImageLoader.getInstance().getMemoryCache().get(mDownloadTask.app.getIconUrl());
		}
		if (bitmap == null || bitmap.isRecycled()) {
			ImageLoader.getInstance().displayImage(mDownloadTask.app.getIconUrl(), holder.iconView,
					displayOptions, null);
		} else {
			holder.iconView.setImageBitmap(bitmap);
		}

		// status, the live app status, drives the size and progress branch below. s, derived from
		// the stored record, picks the progress bar and action button visibility and the button's
		// state.
		int status = mDownloadTask.app.getStatus();
		int s = AppStatusHelper.getAppStatusFromRecord(fragment.getActivity(),
				mDownloadTask);
		// 设置action button的各种状态
		if (holder != null) {
			// Case 7 leaves both visibilities as the recycled view had them. Case 1 changes them
			// only when the download succeeded.
			switch (s) {
			case 1:
				if (DownloadStatus.isSuccessful(mDownloadTask.app.getStatus())) {
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.actionButton.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.VISIBLE);
				break;
			case 4:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.VISIBLE);
				break;
			case 6:
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.actionButton.setVisibility(View.VISIBLE);
				break;
			case 7:
				break;
			case 8:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.VISIBLE);
				break;
			case 9:
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.actionButton.setVisibility(View.VISIBLE);
				break;
			case 11:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.VISIBLE);
				break;
			case 12:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.VISIBLE);
				break;
			case 13:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.VISIBLE);
				break;
			default:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.VISIBLE);
				break;
			}
			// 初始化ActionButton的状态
			holder.actionButton.updateState(0, s);
		}

		// A status of -2 shows only the compact total size, in the summary colour. Failed terminal
		// states and every non-terminal state draw progress. Successful terminal states set the
		// complete text but keep it hidden.
		if (status == -2) {
			holder.sizeView.setTextColor(fragment.context.getResources()
					.getColor(R.color.item_summary_title_text_color));
			holder.sizeView.setText(CommonUtils.formatSizeCompact(
					fragment.context, mDownloadTask.app.getSize()));
		} else if (DownloadStatus.isTerminal(status)) {
			if (DownloadStatus.isFailed(status)) {
				String speedText = mDownloadTask.getSpeedText();
				updateProgress(holder, mDownloadTask.app.getSize(),
						mDownloadTask.getDownloadedBytes(), status);

			} else {
				// set the complete download size
				String download_size = CommonUtils.formatSizeCompact(
						fragment.context, mDownloadTask.app.getSize());
				holder.completeText.setVisibility(View.GONE);
				holder.completeText.setText(download_size);
			}
		} else {
			String speedText = mDownloadTask.getSpeedText();
			updateProgress(holder, mDownloadTask.app.getSize(),
					mDownloadTask.getDownloadedBytes(), status);
		}

		// 设置事件
		holder.actionButton.setOnClickListener(new ActionButtonClickListener(
				this, mDownloadTask));

		// Edit mode hides the expand arrow and the action button and shows the checkbox. The
		// checkbox is restored from the started flag of the task just stored for this holder in
		// holderItems.
		if (editMode) {
			holder.itemView.findViewById(R.id.pkg_item_arrow).setVisibility(
					View.INVISIBLE);
		} else {
			holder.itemView.findViewById(R.id.pkg_item_arrow).setVisibility(
					View.VISIBLE);
		}

		if (editMode) {
			holder.editContainer.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.INVISIBLE);
			DownloadTask task = holderItems.get(holder);
			holder.arrowView.setChecked(task.started);
		} else {
			holder.editContainer.setVisibility(View.INVISIBLE);
			holder.actionButton.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * listview 滑动到下面看不到元素，就把view滑到可以看到改view的位置。
	 */
	public static void scrollToVisible(View v, ListView list, int position) {
		// Treats the row as cut off when its bottom plus one more row height passes the list's
		// bottom. For example, bottom 900, height 120 and list bottom 960 give 1020 > 960, so
		// skipV is 60 px.
		if (v.getBottom() + v.getHeight() > list.getBottom()) {
			Log.d(DownloadManageFragment.TAG, "Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
			Log.d(DownloadManageFragment.TAG, "list.getLastVisiblePosition()="+list.getLastVisiblePosition());
			Log.d(DownloadManageFragment.TAG, "list.getAdapter().getCount()="+list.getAdapter().getCount());
			// Smooth scrolling is used only on API 8 or later and when rows exist below the last
			// visible one. Otherwise setSelection jumps to the position.
			if (Build.VERSION.SDK_INT >= 8 && list.getLastVisiblePosition() < (list.getAdapter().getCount() - 1)) {
				Log.d(DownloadManageFragment.TAG, "LoadSmoothScrollBy");
				int skipV = (v.getBottom() + v.getHeight() - list.getBottom());
				java.lang.reflect.Method m;
				try {
					// smoothScrollBy is looked up by reflection and run over 400 ms. Any exception
					// is printed, and no scroll happens.
					m = list.getClass().getMethod("smoothScrollBy", int.class, int.class);
					m.invoke(list, skipV, 400);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.d(DownloadManageFragment.TAG, "setSelection");
				list.setSelection(position);
			}
		}
	}

	public void setSelectedItem(Object o) {
		selectedItem = o;
	}

	private View expandedView;

	public View getExpandedView() {
		return expandedView;
	}

	/**
	 * Remembers v as expandedView so a later row click or setEditMode can collapse it.
	 */
	public void showPopupBottom(View v, int position) {
		if(!editMode){
			DownloadTask item = (DownloadTask) getItem(position);
	
			LinearLayout ll = (LinearLayout) v
					.findViewById(R.id.layout_popup_bottom);
			ll.setVisibility(View.VISIBLE);
			expandedView = v;
	
			ImageView iv = (ImageView) v.findViewById(R.id.pkg_item_arrow);
			if (iv != null) {
				iv.setImageResource(R.drawable.arrow_icon_up);
			}
		}
	}

	/**
	 * Static and null-tolerant, so it can collapse any row view, including an expandedView that
	 * has since been recycled. Missing child views are skipped.
	 */
	public static void hidePopupBottom(View v) {
		if (v != null) {
			LinearLayout ll = (LinearLayout) v
					.findViewById(R.id.layout_popup_bottom);
			if (ll != null) {
				ll.setVisibility(View.GONE);
			}

			ImageView iv = (ImageView) v.findViewById(R.id.pkg_item_arrow);

			if (iv != null) {
				iv.setImageResource(R.drawable.arrow_icon_down);
			}
		}
	}

	/**
	 * Returns at once for a null holder. Otherwise it sets the bar, the percentage text and the
	 * bar colour for one row, then relayouts it.
	 */
	private void updateProgress(FavorItemHolder holder, long totalBytes,
			long currentBytes, int status) {
		if (holder == null) {
			return;
		}

		holder.progressLayout.setVisibility(View.VISIBLE);
		int progress = 0;

		// The percentage is computed in float and capped at 100: 30 MB of 120 MB gives 25. A total
		// of 0 or less leaves the bar at 0, still determinate.
		if (totalBytes > 0) {
			progress = (int) (100.0f * currentBytes / (float) totalBytes);

			if (progress > 100) {
				progress = 100;
			}

			holder.progressBar.setIndeterminate(false);
			holder.progressBar.setProgress(progress);
			holder.progressBar.setMax(100);
		} else {
			holder.progressBar.setProgress(0);
			holder.progressBar.setIndeterminate(false);
		}

		// set the progress state.
		String currentSpeedText = "";
		// currentSpeedText is empty here, so the text is just the percentage, such as "25%".
		String progressText = TextUtils.isEmpty(currentSpeedText) ? progress
				+ "%" : (" / " + progress + "%");
		// The category picks the bar colour: 1 and 4 are green, 2 and 3 are yellow. -1 hides and
		// clears the text. Any other category leaves text and colour as they were.
		int c = DownloadManager.statusToCategory(status);

		if (c == 1) {
			holder.progressText.setVisibility(View.VISIBLE);
			holder.progressText.setText(progressText);
			holder.progressBar.setProgressResource(R.drawable.progress_green);
		} else if (c == 4) {
			holder.progressText.setVisibility(View.VISIBLE);
			holder.progressBar.setProgressResource(R.drawable.progress_green);
			holder.progressText.setText(progressText);
		} else if (c == 3) {
			holder.progressText.setText(progressText);
			holder.progressText.setVisibility(View.VISIBLE);
			holder.progressBar
					.setProgressResource(R.drawable.progress_yellow);
		} else if (c == 2) {
			holder.progressText.setText(progressText);
			holder.progressText.setVisibility(View.VISIBLE);
			holder.progressBar
					.setProgressResource(R.drawable.progress_yellow);
		} else if (c == -1) {
			holder.progressText.setVisibility(View.GONE);
			holder.progressText.setText("");
		}

		StringBuilder sb = new StringBuilder();

		if (totalBytes > 0) {
			sb.append(CommonUtils.formatSizeCompact(fragment.context,
					currentBytes));
			sb.append("/");
			sb.append(CommonUtils.formatSizeCompact(fragment.context,
					totalBytes));
		}

		holder.completeSizeView.setVisibility(View.VISIBLE);

		// Visibility and text changes can alter the row's height, so the row is re-measured and
		// redrawn.
		if (holder.itemView != null) {
			holder.itemView.requestLayout();
			holder.itemView.invalidate();
		}
	}

	/**
	 * Finds the first holder whose task is the same signed version of the app and updates that row
	 * in place, returning true. It returns false when no holder matches. On a match it still calls
	 * notifyDataSetChanged, so every row is rebound afterwards.
	 */
	public final boolean refreshItemProgress(DownloadTask task) {
		Map.Entry<FavorItemHolder, DownloadTask> entry = null;

		for (Map.Entry<FavorItemHolder, DownloadTask> e : holderItems.entrySet()) {
			if (BaseApp
					.isSameSignedVersion(task.app, e.getValue().app)) {
				entry = e;
				break;
			}
		}

		if (entry != null) {
			long currentBytes = task.getDownloadedBytes();
			long totolBytes = task.app.getSize();
			FavorItemHolder holder = entry.getKey();

			holder.completeText.setVisibility(View.GONE);
			holder.sizeView.setVisibility(View.GONE);
			task.getSpeedText();
			updateProgress(holder, totolBytes, currentBytes,
					task.app.getStatus());
			
			notifyDataSetChanged();
			return true;
		}

		return false;

	}

	/**
	 * Collapses any open popup and clears the selection first, because showPopupBottom is blocked
	 * in edit mode and an open popup would otherwise stay open. selectAll(false) runs after
	 * editMode is set, so it clears the started flags only when entering edit mode; when leaving,
	 * it does nothing.
	 */
	public final void setEditMode(boolean mode) {
		hidePopupBottom(expandedView);
		fragment.adapter.setSelectedItem(null);
		
		this.editMode = mode;
		selectAll(false);
		notifyDataSetChanged();
	}

	public final boolean isEditMode() {
		return editMode;
	}

	/**
	 * False outside edit mode and for an empty list. Otherwise it is true only if every task's
	 * started flag is set.
	 */
	public final boolean isAllSelected() {
		boolean result = false;
		if (editMode) {
			if (items.size() != 0) {
				result = true;
				for (DownloadTask task : items) {
					if (!task.started) {
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Unlike the counting methods below, this ignores editMode and returns every task whose
	 * started flag is set.
	 */
	public final List<DownloadTask> getSelectedItems() {
		List<DownloadTask> array = new ArrayList<DownloadTask>();
		for (DownloadTask task : items) {
			if (task.started) {
				array.add(task);
			}
		}
		return array;
	}

	public final int getSelectedCount() {

		int count = 0;

		if (editMode) {
			if (items.size() != 0) {
				for (DownloadTask task : items) {
					if (task.started) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * Like getSelectedCount, this gives false outside edit mode or for an empty list, and stops at
	 * the first started task.
	 */
	public final boolean hasSelectedItem() {
		boolean has = false;
		if (editMode) {
			if (items.size() != 0) {
				for (DownloadTask task : items) {
					if (task.started) {
						has = true;
						break;
					}
				}
			}
		}
		return has;
	}

	/**
	 * Returns false without touching any flag when not in edit mode or when the list is empty.
	 * Otherwise it sets every flag, updates the select-all label and redraws.
	 */
	public final boolean selectAll(boolean select) {
		boolean flag = false;
		if (editMode && items.size() != 0) {
			flag = true;
			for (DownloadTask task : items) {
				task.started = select;
			}
			onSelectAllChanged(select);
			notifyDataSetChanged();
		}
		return flag;
	}

	final void onSelectAllChanged(boolean select) {
		if (selectAllListener != null)
			selectAllListener.onSelectAllChanged(select);
	}
}
