/*
 * Handles a tap on a gift's convert button; CoinGiftAdapter binds one listener per row with that
 * row's gift. A gift of type 0 opens CoinContainerActivity on fragment index 3 with the gift id as
 * a string. It is started for result from CoinShopFragment with request code 4096, so that
 * fragment's onActivityResult sees the outcome. Any other type shows a dialog asking to upgrade,
 * whose confirm button runs UpdateDialogClickListener.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.CoinContainerActivity;
import com.baidu.gamebox.model.json.JSONCoinGiftInfo;
import com.baidu.gamebox.ui.widget.DialogBuilder;

final class GiftConvertClickListener implements View.OnClickListener {
	final CoinGiftAdapter owner;
	final JSONCoinGiftInfo gift;
	GiftConvertClickListener(CoinGiftAdapter giftadapter, JSONCoinGiftInfo giftinfo) {
		owner = giftadapter;
		gift = giftinfo;
	}
    @Override
    public final void onClick(View arg0) {
    	if(gift.type==0){
    		
    		Intent intent = new Intent(owner.owner.getActivity(), CoinContainerActivity.class);
    		// gid is turned into a decimal string, so 17 becomes "17".
    		// CoinGiftTradeFragment.setIntent reads it back as gift_id.
    		intent.putExtra("gift_id", Integer.toString(gift.gid.intValue()));
    		intent.putExtra("fragment_index", 3);
    		owner.owner.startActivityForResult(intent, 4096);
    		
    	}
    	else{
    		new DialogBuilder(owner.owner.getActivity())
                        .setTitle("需要升级版本")
                        .setMessage("此礼物需要最新版本才能兑换，是否立刻升级 ？")
                        .setPositiveButton(new UpdateDialogClickListener(owner))
                        .setNegativeButton(R.string.cancel, null).create()
                        .show("checkupdateGameBox");
    	}
    }
}
