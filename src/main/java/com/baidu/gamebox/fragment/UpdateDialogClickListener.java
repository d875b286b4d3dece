/*
 * Runs when the user confirms the upgrade dialog opened by GiftConvertClickListener. Without a
 * network connection it only shows a toast. Otherwise it starts an update check built on the
 * activity of the fragment that owns the adapter.
 */
package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

import com.baidu.gamebox.R;
import com.baidu.gamebox.UpdateInfoProvider;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.vslib.update.UpdateChecker;
import com.baidu.vslib.update.UpdateResources;
import com.baidu.vslib.util.VslibUtils;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    final CoinGiftAdapter owner;
    UpdateDialogClickListener(CoinGiftAdapter coingiftadapter)
    {
    	owner = coingiftadapter;
    }
	@Override
	public final void onClick(DialogInterface dialog,int which){
		if (!VslibUtils.isNetworkAvailable(owner.owner.context)) {
		    ToastQueue.showStringResource(R.string.no_connection_toast);
		} else {
			new UpdateChecker(owner.owner.getActivity(), new UpdateInfoProvider(owner.owner.getActivity()), new UpdateResources(owner.owner.getActivity())).checkForUpdate();
        }
	}
}
