/*
 * Receives the outcome of a gift redemption request sent from CoinGiftTradeFragment. onData maps a
 * status of 0 to RESULT_SUCCESS and a null or any other status to RESULT_FAILURE. It sets that
 * code on the activity and finishes it, so CoinShopFragment can show the matching toast.
 * onResponse shows an error toast.
 */
package com.baidu.gamebox.fragment;

import com.baidu.gamebox.R;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.net.ResultCallback;

final class GiftTradeCallback implements ResultCallback{
	final CoinGiftTradeFragment owner;
	GiftTradeCallback(CoinGiftTradeFragment coingifttradefragment) {
		owner = coingifttradefragment;
	}

	@Override
	public final void onComplete() {
	}

	@Override
	public final void onData(Object rs) {
		JSONBase data = (JSONBase)rs;
		if((data.getStatus()!=null)&&(0==data.getStatus())){
			
			owner.getActivity().setResult(CoinGiftTradeFragment.RESULT_SUCCESS);
			
		}
		else{
			owner.getActivity().setResult(CoinGiftTradeFragment.RESULT_FAILURE);
		}
		// isBackIntercepted always returns false in CoinGiftTradeFragment, so the activity is
		// always finished here.
		if(!owner.isBackIntercepted()){
			owner.getActivity().finish();
			owner.getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}

	@Override
	public final boolean onResponse(JSONBase data) {
		ToastQueue.showStringResource(R.string.coin_gifttrade_error);
		return false;
	}    	
}
