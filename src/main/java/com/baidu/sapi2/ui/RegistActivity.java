/*
 * Runs a registration form with username, password and phone fields, plus a captcha row that
 * appears only when needed, through a check step, a register step and an SMS code screen.
 * Submitting calls SapiAccountManager.checkRegistInfo. On code 0, handleCheckResult calls regist
 * with the phone and, when a captcha id is held, the typed captcha. On code 0, handleRegistResult
 * opens SmsCodeActivity, and that screen's OK result becomes this activity's result. The static
 * handlers take the activity as an argument and turn each result code into an error message, a
 * focused field and an error row background. The submitting and captchaLoading flags and
 * captchaCode are shared state that decide which requests are cancelled, what Back does and
 * whether a captcha is sent.
 */
package com.baidu.sapi2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.sapi2.CommonUtils;
import com.baidu.sapi2.DimenResources;
import com.baidu.sapi2.DrawableResources;
import com.baidu.sapi2.IdResources;
import com.baidu.sapi2.LayoutResources;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.StringResources;

/**
 * The activity is its own TextWatcher and focus listener, so one set of callbacks serves all the
 * inputs. It tells them apart by comparing Editable identity or view id. Click listeners are also
 * set to this, and onClick chains to TitleActivity first.
 */
public class RegistActivity extends TitleActivity implements TextWatcher, View.OnFocusChangeListener {

    private LinearLayout errorLayout = null;
    private TextView errorText = null;
    EditText usernameInput = null;
    EditText passwordInput = null;
    EditText captchaInput = null;
    EditText phoneInput = null;
    ImageView captchaImage = null;
    private Button togglePasswordButton = null;
    LinearLayout passwordRow = null;
    LinearLayout captchaRow = null;
    LinearLayout usernameRow = null;
    LinearLayout phoneRow = null;
    private LinearLayout errorContainer = null;

    private TextView submitText = null;
    private RelativeLayout submitButton = null;
    private ImageView submitSpinner = null;
    private AnimationDrawable submitAnimation = null;
    private Button refreshCaptchaButton = null;
    private Button clearPasswordButton = null;
    private Button clearUsernameButton = null;
    private Button clearPhoneButton = null;
    private ImageView captchaSpinner = null;
    private AnimationDrawable captchaAnimation = null;
    private Button agreementButton = null;

    /**
     * Each callback field gets a fresh instance bound to this activity just before its request
     * starts, so a replaced request leaves the old object unreferenced here.
     */
    RegistCallbackTwo captchaCallback = null;
    RegistCallbackOne registerCallback = null;
    RegistCallbackThree verifyCallback = null;

    /**
     * Tracks the mask state so the toggle button can flip it, and so the button label always names
     * the opposite action.
     */
    private boolean passwordVisible = false;
    /**
     * True between a successfully started check request and the next setSubmitting(false).
     * onKeyDown reads it to decide whether Back cancels and is consumed.
     */
    private boolean submitting = false;
    /**
     * True while a captcha image request is running. loadCaptcha uses it to cancel the previous
     * request, and Back uses it to cancel the download.
     */
    private boolean captchaLoading = false;
    /**
     * When true, handleCheckResult cancels the outstanding request before starting regist.
     */
    boolean hasPendingSession = false;

    /**
     * The captcha id received from a result or from another screen. It is set to null whenever the
     * captcha row is hidden. While non-null, regist is sent the typed captcha.
     */
    String captchaCode = null;
    /**
     * The handler is built with this activity. onClick posts a message with what=1, arg1=1 and
     * arg2=1 to it when the username fails the local email test.
     */
    Handler messageHandler = new RegistHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there resolves
        // against it.
        setContentView(LayoutResources.registActivity);
        initViews();
    }

    @Override
    protected final void initViews() {
        super.initViews();
        setButtonsText(StringResources.back, StringResources.login);
        setButtonsVisibility(View.VISIBLE);
        setTitleText(StringResources.registTitle);
        agreementButton = (Button) findViewById(IdResources.agreementButton);
        agreementButton.setOnClickListener(this);
        errorLayout = (LinearLayout) findViewById(IdResources.errorLayout);
        errorContainer = (LinearLayout) findViewById(IdResources.errorContainer);
        usernameRow = (LinearLayout) findViewById(IdResources.usernameRow);
        passwordRow = (LinearLayout) findViewById(IdResources.passwordRow);
        captchaRow = (LinearLayout) findViewById(IdResources.captchaRow);
        phoneRow = (LinearLayout) findViewById(IdResources.phoneRow);
        refreshCaptchaButton = (Button) findViewById(IdResources.refreshCaptchaButton);
        refreshCaptchaButton.setOnClickListener(this);
        errorText = (TextView) findViewById(IdResources.errorText);
        usernameInput = (EditText) findViewById(IdResources.usernameInput);
        usernameInput.addTextChangedListener(this);
        usernameInput.setOnFocusChangeListener(this);
        passwordInput = (EditText) findViewById(IdResources.passwordInput);
        // Long-press is turned off on the password field, so no selection or clipboard menu opens
        // on it.
        passwordInput.setLongClickable(false);
        passwordInput.addTextChangedListener(this);
        passwordInput.setOnFocusChangeListener(this);
        phoneInput = (EditText) findViewById(IdResources.phoneInput);
        phoneInput.addTextChangedListener(this);
        phoneInput.setOnFocusChangeListener(this);
        captchaInput = (EditText) findViewById(IdResources.captchaInput);
        captchaInput.addTextChangedListener(this);
        captchaImage = (ImageView) findViewById(IdResources.captchaImage);
        togglePasswordButton = (Button) findViewById(IdResources.togglePasswordButton);
        togglePasswordButton.setOnClickListener(this);
        submitText = (TextView) findViewById(IdResources.submitText);
        submitButton = (RelativeLayout) findViewById(IdResources.submitButton);
        submitButton.setOnClickListener(this);
        submitSpinner = (ImageView) findViewById(IdResources.submitSpinner);
        // Both spinners cast their background to AnimationDrawable, so the layout must give these
        // views animation-list backgrounds or this line throws.
        submitAnimation = (AnimationDrawable) submitSpinner.getBackground();
        captchaSpinner = (ImageView) findViewById(IdResources.captchaSpinner);
        captchaAnimation = (AnimationDrawable) captchaSpinner.getBackground();
        clearPasswordButton = (Button) findViewById(IdResources.clearPasswordButton);
        clearPasswordButton.setOnClickListener(this);
        clearUsernameButton = (Button) findViewById(IdResources.clearUsernameButton);
        clearUsernameButton.setOnClickListener(this);
        clearPhoneButton = (Button) findViewById(IdResources.clearPhoneButton);
        clearPhoneButton.setOnClickListener(this);
        // These calls come after every view is bound because each touches several of them. The
        // sequence is: mask the password, hide the error, hide the captcha row (which also nulls
        // captchaCode), hide the spinner, then compute the button state.
        setPasswordVisible(false);
        showError(false, 0);
        setCaptchaRowVisible(false);
        setSubmitSpinner(false);
        refreshSubmitState();
    }

    /**
     * Showing an error removes the top margin of errorContainer so the error strip takes that
     * space. Hiding the error restores the margin from the dimension resource and clears the text.
     */
    private void showError(boolean show, int messageResId) {
        if (show) {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(messageResId);
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) errorContainer.getLayoutParams();
            layoutParams.topMargin = 0;
            errorContainer.setLayoutParams(layoutParams);
        } else {
            errorLayout.setVisibility(View.GONE);
            errorText.setText(null);
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) errorContainer.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(DimenResources.errorContainerTopMargin);
            errorContainer.setLayoutParams(layoutParams);
        }
        errorLayout.invalidate();
        errorContainer.invalidate();
    }

    /**
     * The phone row's background follows its position. It uses the middle shape while the captcha
     * row sits below it and the bottom shape when it is the last row.
     */
    private void setCaptchaRowVisible(boolean visible) {
        if (visible) {
            captchaRow.setVisibility(View.VISIBLE);
            phoneRow.setBackgroundResource(DrawableResources.inputMiddleBackground);
        } else {
            // Hiding the captcha row also forgets the captcha id, so a later submit sends no
            // captcha.
            captchaCode = null;
            captchaRow.setVisibility(View.GONE);
            phoneRow.setBackgroundResource(DrawableResources.inputBottomBackground);
        }
    }

    /**
     * The spinner and the captcha image swap places. Only one of them is visible at a time, and
     * the animation runs only while loading.
     */
    private void setCaptchaLoading(boolean loading) {
        captchaLoading = loading;
        if (loading) {
            captchaSpinner.setVisibility(View.VISIBLE);
            captchaAnimation.start();
            captchaImage.setVisibility(View.GONE);
        } else {
            captchaSpinner.setVisibility(View.GONE);
            captchaAnimation.stop();
            captchaImage.setVisibility(View.VISIBLE);
        }
    }

    private void setPasswordVisible(boolean visible) {
        togglePasswordButton.setText(visible ? StringResources.hidePassword : StringResources.showPassword);
        // Setting a new transformation method moves the cursor, so the old position is saved and
        // restored. A position of 0 needs no restore.
        int selectionStart = passwordInput.getSelectionStart();
        passwordInput.setTransformationMethod(visible ? new SingleLineTransformationMethod()
                : new PasswordTransformationMethod());
        if (selectionStart > 0) {
            passwordInput.setSelection(selectionStart);
        }
        passwordVisible = visible;
    }

    // Handles the result of the registration request; on success the SMS code page is opened.
    static void handleRegistResult(RegistActivity activity, int code, Object data) {
        // The form is unlocked before the switch, so every branch, including errors, leaves the
        // inputs editable again.
        activity.setSubmitting(false);
        switch (code) {
            case -200:
            case -105:
                activity.showError(true, StringResources.networkError);
                break;
            case 0: {
                activity.setSubmitting(false);
                // The username and password are taken from the form and passed to the SMS screen,
                // because the regist call receives only the phone and captcha values.
                String username = activity.usernameInput.getEditableText().toString();
                String password = activity.passwordInput.getEditableText().toString();
                String phoneNum = activity.phoneInput.getEditableText().toString();
                Intent intent = new Intent(activity, SmsCodeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("phone_num", phoneNum);
                bundle.putString("username", username);
                bundle.putString("password", password);
                intent.putExtras(bundle);
                // Request code 1 is matched in onActivityResult, which turns that screen's OK
                // result into this activity's result.
                activity.startActivityForResult(intent, 1);
                break;
            }
            // The captcha row is shown and the image load starts. loadCaptcha takes the id as its
            // argument, so storing captchaCode afterwards does not affect the request.
            case 257: {
                activity.showError(true, StringResources.captchaRequired);
                activity.setSubmitting(false);
                activity.setCaptchaRowVisible(true);
                if (data != null) {
                    String vcode = data.toString();
                    activity.loadCaptcha(vcode);
                    activity.captchaCode = vcode;
                }
                activity.captchaInput.requestFocus();
                break;
            }
            // Like the 257 branch, this reloads the image when an id is supplied and marks the
            // captcha row red. Unlike 257, it does not call setCaptchaRowVisible.
            case 110031: {
                activity.setSubmitting(false);
                activity.showError(true, StringResources.registCaptchaError);
                if (data != null) {
                    String vcode = data.toString();
                    activity.loadCaptcha(vcode);
                    activity.captchaCode = vcode;
                }
                activity.captchaInput.requestFocus();
                activity.highlightRow(activity.captchaRow);
                break;
            }
            case 130017:
                activity.showError(true, StringResources.registError130017);
                break;
            default:
                activity.showError(true, StringResources.registFailed);
                break;
        }
    }

    // Handles the result of checking the entered data; on success the registration request is sent.
    static void handleCheckResult(RegistActivity activity, int code) {
        // noCaptcha is never assigned, so the captcha argument below is either the typed text or
        // null.
        String noCaptcha = null;
        switch (code) {
            case -200:
            case -105:
                activity.setSubmitting(false);
                activity.showError(true, StringResources.networkError);
                break;
            case 0: {
                String phoneNum = activity.phoneInput.getEditableText().toString();
                String vcode = activity.captchaCode;
                String captcha = activity.captchaInput.getEditableText().toString();
                // Any outstanding request is cancelled first, so only the regist request below
                // stays live.
                if (activity.hasPendingSession) {
                    SapiAccountManager.getInstance().cancelRequest();
                }
                activity.verifyCallback = new RegistCallbackThree(activity);
                // regist reports whether the request started. If it returns false, no callback
                // will arrive, so the spinner and lock are cleared here.
                if (!SapiAccountManager.getInstance().regist(activity.verifyCallback, phoneNum, vcode,
                        vcode != null ? captcha : noCaptcha)) {
                    activity.setCaptchaLoading(false);
                    activity.setSubmitting(false);
                }
                break;
            }
            // Code 1 matches arg1 of the message onClick posts for a username that has an "@" but
            // fails CommonUtils.isEmail.
            case 1: {
                activity.setSubmitting(false);
                activity.showError(true, StringResources.invalidEmail);
                activity.usernameInput.requestFocus();
                activity.highlightRow(activity.usernameRow);
                break;
            }
            case 110003: {
                activity.setSubmitting(false);
                activity.showError(true, StringResources.usernameError110003);
                activity.usernameInput.requestFocus();
                activity.highlightRow(activity.usernameRow);
                break;
            }
            case 110012: {
                activity.setSubmitting(false);
                activity.showError(true, StringResources.passwordError110012);
                activity.passwordInput.requestFocus();
                activity.highlightRow(activity.passwordRow);
                break;
            }
            case 110013: {
                activity.setSubmitting(false);
                activity.showError(true, StringResources.passwordError110013);
                activity.passwordInput.requestFocus();
                activity.highlightRow(activity.passwordRow);
                break;
            }
            case 110031: {
                activity.setSubmitting(false);
                activity.showError(true, StringResources.checkCaptchaError);
                activity.captchaInput.requestFocus();
                activity.highlightRow(activity.captchaRow);
                break;
            }
            // This code shows its message without focusing or highlighting any field.
            case 130001:
                activity.setSubmitting(false);
                activity.showError(true, StringResources.error130001);
                break;
            case 130007: {
                activity.setSubmitting(false);
                activity.showError(true, StringResources.usernameError130007);
                activity.usernameInput.requestFocus();
                activity.highlightRow(activity.usernameRow);
                break;
            }
            case 130019: {
                activity.setSubmitting(false);
                activity.showError(true, StringResources.phoneError130019);
                activity.phoneInput.requestFocus();
                activity.highlightRow(activity.phoneRow);
                break;
            }
            case 130020: {
                activity.setSubmitting(false);
                activity.showError(true, StringResources.phoneError130020);
                activity.phoneInput.requestFocus();
                activity.highlightRow(activity.phoneRow);
                break;
            }
            // Any code not listed, including positive server codes, unlocks the form and shows the
            // generic failure text.
            default:
                activity.setSubmitting(false);
                activity.showError(true, StringResources.requestFailed);
                break;
        }
    }

    @Override
    protected final void onLeftButtonClick() {
        super.onLeftButtonClick();
        // Back in the title bar closes this screen without setting a result.
        finish();
    }

    @Override
    protected final void onRightButtonClick() {
        super.onRightButtonClick();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 2 makes onActivityResult forward the login screen's result unchanged.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK finishes this screen. Other result codes leave it open, except that
        // result code 2 brings up a captcha.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // For request 1, data is dereferenced directly, so the SMS screen must return
                    // an Intent with RESULT_OK. If its extras are null, nothing happens and the
                    // screen stays.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The three strings from the SMS screen are passed on unchanged, together
                        // with the current form values, as this activity's result.
                        String bduss = extras.getString("bduss");
                        String ptoken = extras.getString("ptoken");
                        String stoken = extras.getString("stoken");
                        Bundle bundle = new Bundle();
                        bundle.putString("username", usernameInput.getEditableText().toString());
                        bundle.putString("password", passwordInput.getEditableText().toString());
                        bundle.putString("phone_num", phoneInput.getEditableText().toString());
                        bundle.putString("bduss", bduss);
                        bundle.putString("ptoken", ptoken);
                        bundle.putString("stoken", stoken);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case 2:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            if (resultCode == 2) {
                // A returned result code of 2 carries a captcha id under "vcodestr". It is stored,
                // the row and message are shown, and the image load starts. data must not be null
                // in this case.
                captchaCode = data.getExtras().getString("vcodestr");
                setCaptchaRowVisible(true);
                showError(true, StringResources.captchaRequired);
                loadCaptcha(captchaCode);
            }
        }
    }

    // Handles the downloaded captcha image.
    static void handleCaptchaResult(RegistActivity activity, int code, Object data) {
        // The loading spinner stops before the switch, so a failed download still restores the
        // image view.
        activity.setCaptchaLoading(false);
        switch (code) {
            // Only -200 maps to the network message here. Unlike the other handlers, -105 falls
            // through to the default branch.
            case -200:
                activity.setSubmitting(false);
                activity.showError(true, StringResources.networkError);
                break;
            case 0:
                if (data != null) {
                    byte[] imageBytes = (byte[]) data;
                    // A byte array that cannot be decoded gives a null bitmap. In that case the
                    // previous image stays, but the row is still shown and focused.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    if (bitmap != null) {
                        activity.captchaImage.setImageBitmap(bitmap);
                    }
                    activity.setCaptchaRowVisible(true);
                    activity.setCaptchaLoading(false);
                    activity.captchaInput.requestFocus();
                }
                break;
            default:
                activity.setSubmitting(false);
                activity.showError(true, StringResources.requestFailed);
                break;
        }
    }

    /**
     * While true, all four inputs, the submit button and the captcha refresh button are disabled,
     * so a second submit or refresh cannot start. On false, submit is enabled unconditionally
     * instead of going through refreshSubmitState.
     */
    final void setSubmitting(boolean submitting) {
        this.submitting = submitting;
        if (submitting) {
            usernameInput.setEnabled(false);
            passwordInput.setEnabled(false);
            captchaInput.setEnabled(false);
            phoneInput.setEnabled(false);
            setSubmitSpinner(true);
            submitButton.setEnabled(false);
            submitText.setText(StringResources.registering);
            refreshCaptchaButton.setEnabled(false);
            passwordInput.clearFocus();
            captchaInput.clearFocus();
            usernameInput.clearFocus();
        } else {
            usernameInput.setEnabled(true);
            passwordInput.setEnabled(true);
            captchaInput.setEnabled(true);
            phoneInput.setEnabled(true);
            setSubmitSpinner(false);
            submitButton.setEnabled(true);
            submitText.setText(StringResources.regist);
            refreshCaptchaButton.setEnabled(true);
        }
    }

    private void setSubmitSpinner(boolean shown) {
        if (shown) {
            submitSpinner.setVisibility(View.VISIBLE);
            submitAnimation.start();
        } else {
            // INVISIBLE keeps the spinner's space in the layout, so the submit text does not shift
            // when it appears.
            submitSpinner.setVisibility(View.INVISIBLE);
            submitAnimation.stop();
        }
    }

    /**
     * The chosen background depends on the row's position. Username is the top shape, password the
     * middle, phone middle or bottom depending on whether the captcha row is visible, and captcha
     * the bottom. Any other row is ignored.
     */
    private void highlightRow(LinearLayout row) {
        if (row == usernameRow) {
            usernameRow.setBackgroundResource(DrawableResources.inputTopErrorBackground);

        } else {
            if (row == passwordRow) {
                passwordRow.setBackgroundResource(DrawableResources.inputMiddleErrorBackground);
            } else if (row == phoneRow) {
                if (captchaRow.getVisibility() == View.VISIBLE) {
                    phoneRow.setBackgroundResource(DrawableResources.inputMiddleErrorBackground);
                } else {
                    phoneRow.setBackgroundResource(DrawableResources.inputBottomErrorBackground);
                }

            } else if (row == captchaRow) {
                captchaRow.setBackgroundResource(DrawableResources.inputBottomErrorBackground);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == IdResources.agreementButton) {
            // A fixed agreement address is opened through CommonUtils.openUrl.
            String agreement = "http://passport.example/passport/agreement?";
            CommonUtils.openUrl(agreement, this);
        } else if (id == IdResources.togglePasswordButton) { // 显示密码或隐藏密码
            setPasswordVisible(!passwordVisible);
        } else if (id == IdResources.submitButton) { // 注册
            String username = usernameInput.getEditableText().toString();
            String password = passwordInput.getEditableText().toString();
            String phoneNum = phoneInput.getEditableText().toString();
            String captcha = captchaInput.getEditableText().toString();
            String vcode = captchaCode;
            if (!CommonUtils.isNotEmpty(username) || !username.contains("@") || CommonUtils.isEmail(username)) {
                // This cancels a still-running request before the new check, so only one callback
                // is live.
                if (submitting) {
                    SapiAccountManager.getInstance().cancelRequest();
                }
                registerCallback = new RegistCallbackOne(this);
                boolean startStatus = SapiAccountManager.getInstance().checkRegistInfo(registerCallback, phoneNum, username,
                        password);
                // The form is locked and the error rows reset only if the request actually
                // started. If it did not start, the screen is left untouched.
                if (startStatus) {
                    showError(false, 0);
                    setSubmitting(true);
                    setSubmitSpinner(true);
                    usernameInput.clearFocus();
                    passwordInput.clearFocus();
                    captchaInput.clearFocus();
                    // Every row goes back to its normal background for its position, undoing any
                    // earlier highlightRow. The phone row again picks its shape from the captcha
                    // row's visibility.
                    usernameRow.setBackgroundResource(DrawableResources.inputTopBackground);
                    passwordRow.setBackgroundResource(DrawableResources.inputMiddleBackground);
                    if (captchaRow.getVisibility() == View.VISIBLE) {
                        phoneRow.setBackgroundResource(DrawableResources.inputMiddleBackground);
                    } else {
                        phoneRow.setBackgroundResource(DrawableResources.inputBottomBackground);
                    }
                    captchaRow.setBackgroundResource(DrawableResources.inputBottomBackground);
                }
            } else {
                messageHandler.sendMessage(messageHandler.obtainMessage(1, 1, 1, null));
            }
        } else if (id == IdResources.clearPasswordButton) { // 清除密码
            passwordInput.setText("");
        } else if (id == IdResources.clearUsernameButton) { // 清除用户名
            usernameInput.setText("");
        } else if (id == IdResources.clearPhoneButton) { // 清除手机号
            phoneInput.setText("");
        } else if (id == IdResources.refreshCaptchaButton) { // 刷新验证码
            // A refresh is possible only after a captcha id has been received. The same id is sent
            // again to get a new image.
            if (CommonUtils.isNotEmpty(captchaCode)) {
                loadCaptcha(captchaCode);
            }
        }
    }


    /**
     * Submit is enabled only when the username and phone are non-empty,
     * CommonUtils.isValidPassword accepts the password, and the captcha field is non-empty
     * whenever the captcha row is not GONE.
     */
    private void refreshSubmitState() {
        String username = usernameInput.getEditableText().toString();
        String password = passwordInput.getEditableText().toString();
        String captcha = captchaInput.getEditableText().toString();
        String phoneNum = phoneInput.getEditableText().toString();
        int visibility = captchaRow.getVisibility();
        // For example, with the captcha row visible and an empty captcha field, the last clause is
        // true and the button is disabled even if the other three fields pass.
        if (!CommonUtils.isNotEmpty(username) ||
                !CommonUtils.isValidPassword(password) ||
                !CommonUtils.isNotEmpty(phoneNum) ||
                visibility != View.GONE
                        && !CommonUtils.isNotEmpty(captcha)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back during a submit or a captcha download first cancels the pending request through
        // SapiAccountManager.
        if (keyCode == KeyEvent.KEYCODE_BACK && (submitting || captchaLoading)) {
            SapiAccountManager.getInstance().cancelRequest();
            // During a submit, Back only unlocks the form and is consumed, so the screen stays.
            // During a captcha-only load, Back then proceeds normally.
            if (submitting) {
                setSubmitting(false);
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The parameter hides the field of the same name. This method does not store the id, so
     * callers set captchaCode themselves.
     */
    private void loadCaptcha(final String captchaCode) {
        // An image request still in flight is cancelled so a newer one replaces it.
        if (captchaLoading) {
            SapiAccountManager.getInstance().cancelRequest();
        }
        captchaCallback = new RegistCallbackTwo(this);
        boolean startStatus = SapiAccountManager.getInstance().getVerifyImage(captchaCallback, captchaCode);
        // The loading state is entered only when the request started. A refused request leaves the
        // current image showing.
        if (startStatus) {
            setCaptchaLoading(true);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // A clear button appears only while its field has focus and contains text. Losing focus
        // hides it.
        if (id == IdResources.usernameInput) {
            if (hasFocus) {
                Editable editable = usernameInput.getEditableText();
                String s = "";
                if (editable != null) {
                    s = editable.toString();
                }
                clearUsernameButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
            } else {
                clearUsernameButton.setVisibility(View.GONE);
            }
        } else if (id == IdResources.passwordInput) {
            if (hasFocus) {
                Editable editable = passwordInput.getEditableText();
                String s = "";
                if (editable != null) {
                    s = editable.toString();
                }
                clearPasswordButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
            } else {
                clearPasswordButton.setVisibility(View.GONE);
            }
        } else if (id == IdResources.phoneInput) {
            if (hasFocus) {
                Editable editable = phoneInput.getEditableText();
                String s = "";
                if (editable != null) {
                    s = editable.toString();
                }
                clearPhoneButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
            } else {
                // The phone clear button is hidden with INVISIBLE, keeping its space, whereas the
                // username and password buttons use GONE.
                clearPhoneButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The unused TextWatcher methods are left empty. All work happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field is identified by comparing the Editable instance itself with each input's
        // current Editable.
        if (s == usernameInput.getEditableText()) {
            // removeSpaces may call setText, which fires afterTextChanged again. That nested pass
            // finds no spaces and stops, so the recursion is one level deep.
            removeSpaces(usernameInput, s);
            String str = "";
            if (s != null) {
                str = s.toString();
            }

            // Text that is only spaces does not count, because it is trimmed before the length
            // test.
            clearUsernameButton.setVisibility(usernameInput.isFocused()
                    && str.trim().length() > 0 ? View.VISIBLE : View.GONE);
            refreshSubmitState();
        } else if (s == passwordInput.getEditableText()) {
            removeSpaces(passwordInput, s);
            String str = "";
            if (s != null) {
                str = s.toString();
            }
            clearPasswordButton.setVisibility(passwordInput.isFocused()
                    && str.trim().length() > 0 ? View.VISIBLE : View.GONE);
            refreshSubmitState();
        } else if (s == captchaInput.getEditableText()) {
            // The captcha field has no clear button. It only has its spaces stripped and the
            // submit state recomputed.
            removeSpaces(captchaInput, s);
            refreshSubmitState();
        } else if (s == phoneInput.getEditableText()) {
            removeSpaces(phoneInput, s);
            String str = "";
            if (s != null) {
                str = s.toString();
            }
            clearPhoneButton.setVisibility(phoneInput.isFocused()
                    && str.trim().length() > 0 ? View.VISIBLE : View.GONE);
            refreshSubmitState();
        }
    }

    // Strips spaces from the input and moves the cursor back by one.
    private static void removeSpaces(EditText input, Editable editable) {
        String str;
        if (editable != null) {
            str = editable.toString();
        } else {
            str = "";
        }
        // For example, text "ab c" with the cursor at 4 becomes "abc" with the cursor at 3.
        if (str.contains(" ")) {
            int selectionStart = input.getSelectionStart();
            input.setText(str.replace(" ", ""));
            // A cursor at 0 or 1 is not restored and stays where setText leaves it. Math.min keeps
            // the position within the new, shorter text.
            if (selectionStart > 1) {
                input.setSelection(Math.min(selectionStart - 1, input.length()));
            }
        }
    }

}
