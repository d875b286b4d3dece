/*
 * Relabels the bottom bar's select-all button: when every row is selected it offers to unselect
 * all, otherwise to select all.
 */
package com.baidu.gamebox.fragment;

import android.widget.TextView;

import com.baidu.gamebox.R;

final class SelectAllListenerImpl implements ActionCallback {
	final DownloadListAdapter adapter;
	SelectAllListenerImpl(DownloadListAdapter download_list_adapter) {
		super();
		adapter=download_list_adapter;
	}
	@Override
	public final void onSelectAllChanged(boolean isAll) {
		TextView tv=(TextView) adapter.fragment.bottomBar.findViewById(R.id.btn_batch_select_all);
		if (isAll) {
			tv.setText(R.string.unselect_all);
			
		} else {
			tv.setText(R.string.select_all);
		}
	}
}
