/*
 * Confirm button of the delete dialog: closes the dialog, then starts a DeleteTask so the download
 * is deleted off the main thread.
 */
package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	final DeleteClickListener deleteClickListener;

	DeleteConfirmListener2(DeleteClickListener delete_button_listener) {
		super();
		this.deleteClickListener = delete_button_listener;

	}

	public final void onClick(DialogInterface dialogInterface, int arg1) {
		dialogInterface.dismiss();
		// 执行删除操作
		new DeleteTask(this).execute();
	}
}
