package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

import com.baidu.gamebox.download.DownloadManager;

final class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
	final DeleteClickListener deleteClickListener;

	DeleteCancelListener(DeleteClickListener delete_button_listener) {
		super();
		this.deleteClickListener = delete_button_listener;
		
		
	}

	/**
	 * Declining restarts, through openTask, the download that the delete click paused, then closes
	 * the dialog.
	 */
	public final void onClick(DialogInterface dialogInterface, int arg1) {

		DownloadManager.openTask(
				deleteClickListener.adapter.fragment.getActivity(),deleteClickListener. item.app);

		dialogInterface.dismiss();
		
		
	
	}
}
