package com.baidu.gamebox.fragment;

import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.ui.widget.DialogBuilder;
import com.baidu.mobstat.b;

final class DeleteClickListener implements View.OnClickListener {
	
	final  DownloadListAdapter adapter;
	final FavorItemHolder holder;
	final DownloadTask item;
	
	DeleteClickListener(DownloadListAdapter download_list_adapter,FavorItemHolder holder, DownloadTask download_task) {
		super();
		this.adapter=download_list_adapter;
		this.holder=holder;
		this.item=download_task;
		
		
	}

	/**
	 * Collapses the row and pauses the download, then asks for confirmation. The dialog is kept on
	 * the fragment and ignores touches outside it, so only its buttons close it: confirm deletes,
	 * and cancel restarts the download.
	 */
	public final void onClick(View v) {
		
		DownloadListAdapter.hidePopupBottom(holder.itemView);

		DownloadManager.queueTask(
				item.app);

		adapter.fragment.progressDialog = new DialogBuilder(
				adapter.fragment.getActivity())
				.setTitle(R.string.delete_dl_query_title)
				.setMessage(String.format(adapter.fragment.context.getResources().getString(R.string.delete_dl_query_msg), item.app.getDisplayName()))
				
				.setPositiveButton(new DeleteConfirmListener2(this))
				.setNegativeButton(R.string.cancel,new DeleteCancelListener(this))
				.build();
		adapter.fragment.progressDialog.setCanceledOnTouchOutside(false);
		adapter.fragment.progressDialog.show("deleteDownload");
		
		b.a(adapter.fragment.context, "CLICK", "delete_download_download_mana");
	}
}
