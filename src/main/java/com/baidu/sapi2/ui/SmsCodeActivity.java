/*
 * Screen where the user enters a six-character SMS code to log in with a phone number. Phone
 * number, username and password arrive as intent extras in onStart, which shows the number as a
 * notice and starts a countdown before resending is allowed. Submitting sends the code through the
 * account manager, and onVerifyResult and onSendResult reset the busy flags. They then either
 * return tokens to the caller with RESULT_OK or show a warning. The sending and verifying flags
 * drive input enabling, the spinner, the submit label and what the back key does.
 */
package com.baidu.sapi2.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sapi2.DimenResources;
import com.baidu.sapi2.IdResources;
import com.baidu.sapi2.LayoutResources;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.StringResources;
import com.baidu.sapi2.model.SmsLoginResult;

public class SmsCodeActivity extends TitleActivity implements View.OnFocusChangeListener, TextWatcher {
    private Button clearButton = null;
    private LinearLayout contentLayout = null;
    EditText codeInput = null;
    private LinearLayout noticeLayout = null;
    private TextView noticeText = null;
    private ImageView loadingIcon = null;
    private AnimationDrawable loadingAnimation = null;
    private TextView warningText = null;
    String phoneNum = null;
    Button resendButton = null;
    RelativeLayout submitLayout = null;
    private TextView submitLabel = null;
    private LinearLayout warningLayout = null;
    /**
     * True while a verify request is outstanding; change it only through setVerifying so the
     * controls stay in step.
     */
    private boolean verifying = false;
    /**
     * True while a send request is outstanding; change it only through setSending.
     */
    private boolean sending = false;
    /**
     * Set when extras arrive in onStart or a send succeeds; submit stays disabled until this is
     * true.
     */
    boolean hasCredentials = false;
    SmsCodeCallbackTwo sendCodeCallback = null;
    SmsCodeCallbackOne verifyCallback = null;
    private String username = null;
    private String password = null;
    /**
     * Seconds left before resend is allowed; startCountdown stores the value passed in and then
     * decrements it for the next tick's message.
     */
    private int countdownSeconds = 60;
    /**
     * Carries the delayed what=3 messages that drive the resend countdown.
     */
    Handler countdownHandler = new SmsCodeHandler(this);

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        super.setContentView(LayoutResources.sms_code_activity);
        initViews();
    }

    /**
     * Must run after setContentView, because every lookup here assumes the sms_code_activity
     * layout.
     */
    protected final void initViews() {
        super.initViews();
        setButtonsText(StringResources.back, StringResources.back);
        // 4 is View.INVISIBLE, which hides the right button; TitleActivity always makes the left
        // button visible.
        setButtonsVisibility(4);
        setTitleText(StringResources.sms_code_title);
        noticeText = (TextView) findViewById(IdResources.notice_text);
        warningLayout = (LinearLayout) findViewById(IdResources.warning_layout);
        noticeLayout = (LinearLayout) findViewById(IdResources.notice_layout);
        codeInput = (EditText) findViewById(IdResources.code_input);
        codeInput.addTextChangedListener(this);
        codeInput.setOnFocusChangeListener(this);
        clearButton = (Button) findViewById(IdResources.clear_button);
        clearButton.setOnClickListener(this);
        submitLayout = (RelativeLayout) findViewById(IdResources.submit_layout);
        submitLabel = (TextView) findViewById(IdResources.submit_label);
        submitLayout.setOnClickListener(this);
        resendButton = ((Button) findViewById(IdResources.resend_button));
        resendButton.setOnClickListener(this);
        loadingIcon = ((ImageView) findViewById(IdResources.loading_icon));
        // The loading icon's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = ((AnimationDrawable) loadingIcon.getBackground());
        warningText = ((TextView) findViewById(IdResources.warning_text));
        contentLayout = ((LinearLayout) findViewById(IdResources.content_layout));
        // Starts in the plain state with the spinner off and both buttons disabled; the countdown
        // and text input enable them later.
        showState(1, null);
        setLoading(false);
        submitLayout.setEnabled(false);
        resendButton.setEnabled(false);
    }

    /**
     * Switches the message area by mode. Mode 1 hides notice and warning and restores the
     * content's top margin from resources. Mode 2 shows paramString as a warning, and any other
     * value (3 is used) shows it as a notice. Modes other than 1 set the top margin to 0.
     */
    private void showState(int paramInt, String paramString) {
        if (paramInt == 1) {
            noticeLayout.setVisibility(View.GONE);
            warningLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.topMargin = ((int) getResources().getDimension(DimenResources.content_top_margin));
            contentLayout.setLayoutParams(contentLayoutParams);
        } else if (paramInt == 2) {
            warningLayout.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.GONE);
            warningText.setText(paramString);
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.topMargin = 0;
            contentLayout.setLayoutParams(contentLayoutParams);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            warningLayout.setVisibility(View.GONE);
            noticeText.setText(paramString);
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.topMargin = 0;
            contentLayout.setLayoutParams(contentLayoutParams);
        }
        warningLayout.invalidate();
        noticeLayout.invalidate();
        contentLayout.invalidate();
    }

    protected void onStart() {
        super.onStart();
        // Without extras nothing here runs: hasCredentials stays false and no countdown starts, so
        // submit and resend stay disabled.
        Bundle activityBundle = getIntent().getExtras();
        if (activityBundle != null) {
            phoneNum = activityBundle.getString("phone_num");
            username = activityBundle.getString("username");
            password = activityBundle.getString("password");
            showState(3, phoneNum);
            // onStart runs on every start, so returning to the screen restarts the countdown from
            // the remaining countdownSeconds, not from 60.
            startCountdown(countdownSeconds);
            hasCredentials = true;
        }
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected final void onLeftButtonClick() {
        super.onLeftButtonClick();
        finish();
    }

    public void onClick(View paramView) {
        super.onClick(paramView);
        int i = paramView.getId();
        // Submit cancels any verify still running, then sends phone, typed code, username and
        // password in that order.
        if (i == IdResources.submit_layout) {
            String str1 = username;
            String str2 = password;
            String str3 = phoneNum;
            String str4 = codeInput.getEditableText().toString();
            if (verifying) {
                SapiAccountManager.getInstance().cancelRequest();
            }
            verifyCallback = new SmsCodeCallbackOne(this);
            boolean bool = SapiAccountManager.getInstance().verifySmsCode(verifyCallback, str3, str4, str1, str2);
            // The busy state is set only when verifySmsCode returns true, so a rejected call
            // leaves the form editable.
            if (bool) {
                setVerifying(true);
                // Losing focus also hides the clear button through onFocusChange.
                codeInput.clearFocus();
            }
        } else if (i == IdResources.resend_button) {
            requestSms();
        } else if (i == IdResources.clear_button) {
            codeInput.setText("");
        }
    }

    /**
     * The icon is made INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void setLoading(boolean paramBoolean) {
        if (paramBoolean) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        } else {
            loadingIcon.setVisibility(View.INVISIBLE);
            loadingAnimation.stop();
        }
    }

    /**
     * Turning sending off does not re-enable submit; callers follow with updateSubmitState, which
     * enables it only for a six-character code with credentials.
     */
    private void setSending(boolean paramBoolean) {
        sending = paramBoolean;
        if (sending) {
            codeInput.setEnabled(false);
            setLoading(true);
            submitLayout.setEnabled(false);
            submitLabel.setText(StringResources.sending_sms);
        } else {
            codeInput.setEnabled(true);
            setLoading(false);
            submitLabel.setText(StringResources.submit);
        }
    }

    /**
     * Unlike setSending, turning verifying off re-enables submit unconditionally.
     */
    private void setVerifying(boolean isVerify) {
        verifying = isVerify;
        if (verifying) {
            codeInput.setEnabled(false);
            setLoading(true);
            submitLayout.setEnabled(false);
            submitLabel.setText(StringResources.verifying);
        } else {
            codeInput.setEnabled(true);
            setLoading(false);
            submitLayout.setEnabled(true);
            submitLabel.setText(StringResources.submit);
        }
    }

    // Handles the result of the SMS code login request.
    static void onVerifyResult(SmsCodeActivity activity, int resultCode, Object result) {
        // The busy state is cleared first, so every branch below leaves the input editable again.
        activity.setVerifying(false);
        switch (resultCode) {
            // Both codes show the network error warning.
            case -200:
            case -105:
                activity.showState(2, activity.getString(StringResources.network_error));
                break;
            // A null result only clears the busy state; otherwise bduss, ptoken and stoken go back
            // to the caller with RESULT_OK (-1), and the screen closes.
            case 0: {
                SmsLoginResult loginResult = (SmsLoginResult) result;
                if (loginResult != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("bduss", loginResult.bduss);
                    bundle.putString("ptoken", loginResult.ptoken);
                    bundle.putString("stoken", loginResult.stoken);
                    intent.putExtras(bundle);
                    activity.setResult(-1, intent);
                    activity.finish();
                    Toast.makeText(activity, StringResources.login_success, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1:
                activity.showState(2, activity.getString(StringResources.verify_failed));
                break;
            case 110003:
                activity.showState(2, activity.getString(StringResources.account_error));
                break;
            case 130003:
                activity.showState(2, activity.getString(StringResources.sms_code_wrong));
                // Refocusing the input shows the clear button again if text remains.
                activity.codeInput.requestFocus();
                break;
            case 130004:
                activity.showState(2, activity.getString(StringResources.sms_code_expired));
                break;
            case 130022:
                // For this code a new SMS is requested instead of showing a warning.
                activity.requestSms();
                break;
            default:
                activity.showState(2, activity.getString(StringResources.default_error));
                break;
        }
    }

    // Handles the result of the request that sends an SMS code.
    static void onSendResult(SmsCodeActivity activity, int resultCode, Object result) {
        // vcode is always null, so a null result becomes a null vcodestr.
        String vcode = null;
        activity.setSending(false);
        switch (resultCode) {
            case -200:
            case -105:
                activity.showState(2, activity.getString(StringResources.network_error));
                break;
            case 0:
                // A successful send restarts the 60-second countdown and marks credentials
                // present, so a six-character code then enables submit.
                activity.showState(3, activity.phoneNum);
                activity.startCountdown(60);
                activity.hasCredentials = true;
                break;
            case 257:
                // Sets result code 2 with the result's text as vcodestr, but shows no message and
                // does not finish the screen.
                activity.setVcodeResult(result != null ? result.toString() : vcode);
                break;
            case 110031:
                activity.setVcodeResult(result != null ? result.toString() : vcode);
                break;
            case 130017:
                activity.showState(2, activity.getString(StringResources.sms_send_limited));
                // Both buttons are disabled here, but the updateSubmitState call at the end may
                // enable submit again when a six-character code and credentials are present.
                activity.submitLayout.setEnabled(false);
                activity.resendButton.setEnabled(false);
                break;
            default:
                activity.showState(2, activity.getString(StringResources.default_error));
                activity.submitLayout.setEnabled(false);
                activity.resendButton.setEnabled(false);
                break;
        }
        // Needed because setSending(false) leaves submit in whatever state it had.
        activity.updateSubmitState();
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean bool;
        // Back during a request cancels it and stays on screen. A later press leaves
        // normally.
        if ((paramInt == KeyEvent.KEYCODE_BACK) && (sending || verifying)) {
            SapiAccountManager.getInstance().cancelRequest();
            // setSending(false) leaves submit disabled, so updateSubmitState follows;
            // setVerifying(false) re-enables submit itself.
            if (sending) {
                setSending(false);
                updateSubmitState();
            } else {
                setVerifying(false);
            }
            bool = true;
        } else {
            bool = super.onKeyDown(paramInt, paramKeyEvent);
        }
        return bool;
    }

    /**
     * The result is only delivered to the caller when the activity finishes.
     */
    private void setVcodeResult(String vcode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("vcodestr", vcode);
        intent.putExtras(bundle);
        setResult(2, intent);
    }

    // Called by the countdown handler with the remaining seconds.
    static void onCountdownTick(SmsCodeActivity activity, int seconds) {
        // Either schedules the next tick or, at zero, enables resend.
        activity.startCountdown(seconds);
    }

    /**
     * Example: called with 60, it labels the resend button with 60, stores 59 and posts a what=3
     * message with arg2=59 one second later. Called with 0 or less, it enables resend and restores
     * its label.
     */
    private void startCountdown(int paramInt) {
        if (paramInt > 0) {
            countdownSeconds = paramInt;
            resendButton.setEnabled(false);
            resendButton.setText(getString(StringResources.resend_countdown, new StringBuilder(String.valueOf(countdownSeconds)).toString()));
            // Dropping pending ticks first keeps a restart from onStart or a new send from running
            // two countdowns at once.
            countdownHandler.removeMessages(3);
            // The pre-decrement writes the next value back to countdownSeconds, so the field holds
            // the number the next tick will show.
            Message localMessage = countdownHandler.obtainMessage(3, 0, --countdownSeconds);
            countdownHandler.sendMessageDelayed(localMessage, 1000L);
        } else {
            resendButton.setEnabled(true);
            resendButton.setText(StringResources.resend_sms);
        }
    }

    /**
     * Also reached from the resend button and from a verify result of 130022.
     */
    final void requestSms() {
        String str = this.phoneNum;
        // An outstanding send is cancelled before a new one starts, so only the latest callback is
        // in use.
        if (sending) {
            SapiAccountManager.getInstance().cancelRequest();
        }
        sendCodeCallback = new SmsCodeCallbackTwo(this);
        boolean bool = SapiAccountManager.getInstance().sendSmsCode(sendCodeCallback, str);
        // Sending state is entered only when sendSmsCode returns true.
        if (bool) {
            setSending(true);
        }
    }

    /**
     * The clear button shows only while the input is focused and non-empty; a null editable counts
     * as empty.
     */
    public void onFocusChange(View paramView, boolean paramBoolean) {
        if (paramView.getId() == IdResources.code_input) {
            if (paramBoolean) {
                Editable editableText = codeInput.getEditableText();
                String str;
                if (editableText != null) {
                    str = editableText.toString();
                } else {
                    str = "";
                }

                clearButton.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public void afterTextChanged(Editable paramEditable) {
        // Only changes to the code input's current text are handled.
        if (paramEditable == codeInput.getEditableText()) {
            EditText localEditText = codeInput;
            String str1;
            if (paramEditable != null) {
                str1 = paramEditable.toString();
            } else {
                str1 = "";
            }

            if (str1.contains(" ")) {
                // setText runs this watcher again with the spaces removed, e.g. "12 34" becomes
                // "1234", and that call finds no space.
                localEditText.setText(str1.replace(" ", ""));
            }
            String str2 = paramEditable != null ? paramEditable.toString() : "";
            // Whitespace-only text does not show the clear button because of the trim.
            clearButton.setVisibility((codeInput.isFocused()) && (str2.trim().length() > 0) ? View.VISIBLE : View.GONE);
            updateSubmitState();
        }
    }

    /**
     * Submit is enabled only when the code has exactly six characters and hasCredentials is true;
     * "12345" or a seven-character code keeps it disabled.
     */
    final void updateSubmitState() {
        String str = codeInput.getEditableText().toString();
        boolean bool;
        if ((str != null) && (str.length() == 6)) {
            bool = true;
        } else {
            bool = false;
        }
        if ((bool) && (hasCredentials)) {
            submitLayout.setEnabled(true);
        } else {
            submitLayout.setEnabled(false);
        }
    }
}
