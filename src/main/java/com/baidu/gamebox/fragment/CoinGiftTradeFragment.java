/*
 * Collects a phone number and an address for redeeming one gift, submits them, and closes the
 * hosting activity with a result code. setIntent must run first to pick up the gift id placed in
 * the intent by GiftConvertClickListener; without that id the send button does nothing. onClick
 * checks the phone number and hands the request to ApiRequests with a GiftTradeCallback. That
 * callback sets RESULT_SUCCESS or RESULT_FAILURE and finishes the activity, while the back button
 * finishes with REQUEST_CLOSE. CoinShopFragment receives these codes for request 4096.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.gamebox.net.ApiRequests;

public class CoinGiftTradeFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = CoinGiftTradeFragment.class.getSimpleName();
    private TextView titleView;
    private TextView submitButton;
    private EditText phoneEdit;
    private EditText addressEdit;
    
    /**
     * Set from the "gift_id" intent extra. While it is null or empty the send button is ignored.
     */
    private String giftId;
    /**
     * The counter is seeded at 4096 and pre-incremented in declaration order, giving REQUEST_CLOSE
     * 4097, RESULT_SUCCESS 4098 and RESULT_FAILURE 4099. None of these equals the 4096 request
     * code used when opening this screen.
     */
    private static int requestCounter = 4096;
    public static final int REQUEST_CLOSE = ++requestCounter;
    public static final int RESULT_SUCCESS = ++requestCounter;
    public static final int RESULT_FAILURE = ++requestCounter;
    
    @Override
    public final boolean isBackIntercepted()
    {
    	return false;
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rs = null;
    	// With no container nothing is built and null is returned. The view tree is built only
    	// once and reused on later calls.
    	if (container != null) {
    		if (contentView == null) {
                contentView = (ViewGroup) inflater.inflate(R.layout.coin_gifttrade_layout, null);

                contentView.findViewById(R.id.titlebar_back).setOnClickListener(this);
                
                titleView = (TextView) contentView.findViewById(R.id.title_text);
                titleView.setText("输入手机号");
                
                phoneEdit = (EditText) contentView.findViewById(R.id.phone_edit_text);
                // Caps the field at 11 characters, the same length the send check requires.
                CommonUtils.setMaxInputLength(phoneEdit, 11);
                phoneEdit.setOnFocusChangeListener(new InputModeFocusListener(this));
                
                addressEdit = (EditText) contentView.findViewById(R.id.address_edit_text);
                
                submitButton = (TextView) contentView.findViewById(R.id.title_button_right);
                submitButton.setText(R.string.send_label);
                submitButton.setBackgroundResource(R.drawable.search_button_selector);
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setOnClickListener(this);
            }
    		rs = super.onCreateView(inflater, container, savedInstanceState);
    	}
        return rs;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    	// The keyboard is hidden on every click, before the clicked view is dispatched.
    	CommonUtils.hideSoftInput(getActivity());
    	
        switch (v.getId()) {
        case R.id.titlebar_back:{
        	// REQUEST_CLOSE matches neither result code that CoinShopFragment checks, so no toast
        	// appears there, though its list still refreshes.
        	getActivity().setResult(REQUEST_CLOSE);
        	getActivity().finish();
        	getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        	break;
        }
        case R.id.title_button_right:{
            String tag=TAG+".requestAppdetail";
            if(!TextUtils.isEmpty(giftId)){
            	
            	String phoneNumber = phoneEdit.getText().toString();
            	String address = addressEdit.getText().toString();
            	
            	// Checks run in order. Any non-digit, as in "138abc", gets the digits-only toast.
            	// Digits of the wrong length, as in "12345", get the number-error toast. Only
            	// exactly 11 digits reach the request.
            	if(!TextUtils.isDigitsOnly(phoneNumber)){
            		
            		ToastQueue.showStringResource(R.string.coin_gifttrade_dilitalonly);
            		
            	}
            	else if(TextUtils.isEmpty(phoneNumber)||(11!=phoneNumber.length())){
            		
            		ToastQueue.showStringResource(R.string.coin_gifttrade_numerror);
            		
            	}
            	else{
            		ApiRequests.updateProfile(getActivity(),giftId,phoneNumber,address,new GiftTradeCallback(this));
            		
            	}
            	
            }
        	break;
        }
        default:
            break;
        }
    }

    @Override
    public final void initViews() {
        if (loadingView != null) {
            TextView loadingText1 = (TextView) loadingView.findViewById(R.id.loading_text);
            if (loadingText1 != null) loadingText1.setTextColor(Color.BLACK);
        }
    }

    @Override
    public final void onMessage(Message msg) {
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
    
    @Override
    public final void setIntent(Intent intent){
    	super.setIntent(intent);
    	if(intent!=null){
    		
    		// A missing extra leaves giftId null, which keeps submitting disabled.
    		giftId = intent.getStringExtra("gift_id");
    		
    	}
    }
}
