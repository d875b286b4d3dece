/*
 * Handles a tap on a row. In edit mode it forwards the tap to the row's checkbox. Otherwise it
 * toggles the row's bottom popup, so at most one row stays expanded, and scrolls the list whenever
 * a popup opens.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadTask;

final class ItemRowClickListener implements View.OnClickListener {
	
	final DownloadListAdapter adapter;
	final FavorItemHolder holder;
	final DownloadTask item;
	final int position;
	
	
	ItemRowClickListener(
			DownloadListAdapter download_list_adapter,
			FavorItemHolder holder,
			DownloadTask download_task,
			int position){
		this.adapter=download_list_adapter;
		this.holder=holder;
		this.item=download_task;
		this.position=position;
		
	}
	public final void onClick(View v) {
		
		// performClick runs CheckToggleListener, so tapping the row and tapping the checkbox
		// behave the same.
		if(adapter.isEditMode()){
			holder.arrowView.performClick();
		}else{

			// The task is marked selected before toggling. Every close path resets it to null, so
			// getView keeps recycled rows collapsed.
			adapter.setSelectedItem(item);
			View expandedView = adapter.fragment.adapter
					.getExpandedView();
			if (expandedView != null) {
				// -- close the list item expanded
				LinearLayout ll = (LinearLayout) expandedView
						.findViewById(R.id.layout_popup_bottom);

				// On the same row, an open popup closes and a closed one reopens. On a different
				// row, the old popup is collapsed first.
				if (holder.itemView == expandedView) {
					if (ll.getVisibility() == View.VISIBLE) {
						// -- close the list item expanded
						DownloadListAdapter.hidePopupBottom(expandedView);
						adapter.fragment.adapter.setSelectedItem(null);
					} else {
						adapter.fragment.adapter.showPopupBottom(
								expandedView, position);
						adapter.scrollToVisible(
								holder.itemView,adapter.fragment. listView, position);
					}
				} else {
					DownloadListAdapter.hidePopupBottom(expandedView);
					adapter.fragment.adapter.showPopupBottom(
							holder.itemView, position);
					adapter.scrollToVisible(holder.itemView,
							adapter.fragment.listView, position);
				}
			} else {
				adapter.fragment.adapter.showPopupBottom(holder.itemView, position);
				adapter.scrollToVisible(holder.itemView, adapter.fragment.listView, position);
			}
		}
	}
	
	
}
