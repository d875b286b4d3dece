/*
 * Toggles a row's checkbox in edit mode and stores the new state in the started flag of the row's
 * task, reached through holderItems. It then keeps the select-all label in step and redraws the
 * list.
 */
package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.ui.widget.CheckableImageView;
import com.baidu.mobstat.b;

final class CheckToggleListener implements View.OnClickListener {
	
	final DownloadListAdapter adapter;
	final FavorItemHolder holder;
	
	CheckToggleListener(DownloadListAdapter download_list_adapter, FavorItemHolder favor_item_holder) {
		super();
		this.adapter = download_list_adapter;
		this.holder = favor_item_holder;
		
		
	}

	public final void onClick(View v) {
		CheckableImageView arrow = holder.arrowView;
		arrow.toggle();
		boolean checked=arrow.isChecked();
		// The order differs between the branches. Checking sets the flag before isAllSelected
		// runs, so checking the last row flips the label to "all". Unchecking tests isAllSelected
		// while the flag is still set, so the label flips back only when every row had been
		// checked.
		if(checked){
			adapter.holderItems.get(holder).started=checked;
			if(adapter.isAllSelected()){
				adapter.onSelectAllChanged(true);
			}
			
			b.a(adapter.fragment.getActivity(), "CLICK", "edit_item_select_download_mana");
		}else{
			if(adapter.isAllSelected()){
				adapter.onSelectAllChanged(false);
			}
			adapter.holderItems.get(holder).started=checked;
			b.a(adapter.fragment.getActivity(), "CLICK", "edit_item_unselect_download_mana");
		}
		adapter.notifyDataSetChanged();
	}
}
