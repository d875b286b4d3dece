/*
 * Forces the soft keyboard to stay visible once the phone field in CoinGiftTradeFragment gains
 * focus. Losing focus leaves the window's input mode unchanged.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.view.WindowManager;

final class InputModeFocusListener implements View.OnFocusChangeListener {  
    final CoinGiftTradeFragment owner;
    
    InputModeFocusListener(CoinGiftTradeFragment coingifttradefragment) {
		owner = coingifttradefragment;
	}
    @Override  
    public final void onFocusChange(View arg0, boolean hasFocus) {  
        if (hasFocus) {  
        	owner.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);  
        }  
    }  
}
