/*
 * Handles the update button. It starts the apk download for url, then checks the extra-download
 * checkbox in the shared static dialog. If that box is visible and checked, it starts a second
 * download from updateInfo's ad_package_url with a DownloadCompleteListener. Finally it dismisses
 * the dialog, which also fires UpdateDismissListener on non-forced dialogs.
 */
package com.baidu.vslib.update;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.vslib.WidgetIds;
import com.baidu.vslib.download.DownloadInfo;
import com.baidu.vslib.download.DownloadManager;
import com.baidu.vslib.remote.JsonUtils;
import com.baidu.vslib.util.Constants;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener
{
	final UpdateChecker checker;
	final String url;

	UpdateDialogClickListener(UpdateChecker checker, String url){
		this.checker = checker;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DownloadInfo info = new DownloadInfo( url, Constants.APK_TYPE, checker.config, checker.text );
		DownloadManager.getInstance( checker.context ).startDownload( info );

		CheckBox checkbox = (CheckBox) UpdateChecker.dialog.findViewById( WidgetIds.attachDownloadCheckBox );
		if ( checkbox.getVisibility() == View.VISIBLE && checkbox.isChecked() == true ) {
			DownloadCompleteListener cb = new DownloadCompleteListener(this);
			info = new DownloadInfo( JsonUtils.getString(checker.updateInfo, "ad_package_url"), Constants.APK_TYPE, cb, new UpdateResources( checker.context ) );
			info.setFinished( true );
			DownloadManager.getInstance( checker.context ).startDownload( info );
		}
		dialog.dismiss();
	}
}
