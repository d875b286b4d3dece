package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

import com.baidu.gamebox.R;
import com.baidu.gamebox.UpdateInfoProvider;
import com.baidu.gamebox.listener.ToastUtils;
import com.baidu.vslib.update.UpdateChecker;
import com.baidu.vslib.update.UpdateUi;
import com.baidu.vslib.util.VslibUtils;

/**
 * Positive button of the update prompt.
 */
final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    final CoinGiftAdapter owner;
    UpdateDialogClickListener(CoinGiftAdapter coingiftadapter)
    {
    	owner = coingiftadapter;
    }
	@Override
	public final void onClick(DialogInterface dialog,int which){
		// Without network, only a toast is shown and no update check starts.
		if (!VslibUtils.isNetworkAvailable(owner.owner.context)) {
		    ToastUtils.show(R.string.no_connection_toast);
		} else {
			new UpdateChecker(owner.owner.c(), new UpdateInfoProvider(owner.owner.c()), new UpdateUi(owner.owner.c())).checkForUpdate();
        }
	}
}
