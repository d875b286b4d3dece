/*
 * Runs a phone-number registration form with phone, password and an optional verify-code row, and
 * returns its outcome to the calling activity. A tap on the register row starts
 * SapiManager.phoneRegist. Three static handle methods turn result codes into error messages, the
 * captcha flow, or a hand-off to SmsCodeActivity with request code 1. Captcha images are fetched
 * with getVerifyImage using the token kept in captchaToken, and the text watcher enables the
 * register row only while the inputs look complete. The submitting and captchaShowing flags record
 * which request is in flight, so that a new request or the back key cancels it first.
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

import com.baidu.sapi2.Dimens;
import com.baidu.sapi2.Drawables;
import com.baidu.sapi2.Layouts;
import com.baidu.sapi2.SapiManager;
import com.baidu.sapi2.SapiUtils;
import com.baidu.sapi2.Strings;
import com.baidu.sapi2.ViewIds;
import com.baidu.sapi2.log.Logger;

/**
 * 手机注册activity
 */
public class PhoneRegistActivity extends TitleActivity implements TextWatcher,
        View.OnFocusChangeListener {

    /**
     * 错误布局及内容
     */
    private LinearLayout errorLayout = null;

    /**
     * Message line inside errorLayout; setErrorVisible writes the string resource here when
     * showing and null when hiding.
     */
    private TextView errorText = null;

    /**
     * 密码控件
     */
    EditText passwordEdit = null;

    /**
     * 验证码
     */
    EditText verifyCodeEdit = null;

    /**
     * 手机
     */
    EditText phoneEdit = null;

    /**
     * 验证码图片
     */
    ImageView captchaImage = null;

    /**
     * 显示密码
     */
    private Button showPasswordButton = null;

    /**
     * 密码layout bg
     */
    LinearLayout passwordLayout = null;

    /**
     * 验证码layout bg
     */
    LinearLayout verifyCodeLayout = null;

    /**
     * 手机layout bg
     */
    LinearLayout phoneLayout = null;

    /**
     * 错误container
     */
    private LinearLayout errorContainer = null;

    /**
     * 底部确认按钮
     */
    private TextView statusText = null;

    /**
     * 底部确认layout
     */
    private RelativeLayout registerLayout = null;

    /**
     * initViews casts this view's background to AnimationDrawable, so the layout has to give it an
     * animation background; setLoadingIndicator starts and stops it.
     */
    private ImageView loadingIndicator = null;
    private AnimationDrawable loadingAnimation = null;


    /**
     * 刷新验证码
     */
    private Button refreshCaptchaButton = null;

    /**
     * 清空按钮
     */
    private Button clearPasswordButton = null;

    /**
     * Shown only while phoneEdit has focus and holds text; a tap empties the phone field.
     */
    private Button clearPhoneButton = null;


    /**
     * 验证码加载动画
     */
    private ImageView captchaLoadingIndicator = null;
    /**
     * Same cast rule as loadingAnimation; it is started and stopped only through
     * setCaptchaLoading.
     */
    private AnimationDrawable captchaLoadingAnimation = null;


    /**
     * 用户政策按钮
     */
    private Button agreementButton = null;

    /**
     * A new callback is built for every request and holds this activity: registerTask goes to
     * phoneRegist, captchaTask to getVerifyImage, loginTask to phoneLogin.
     */
    PhoneRegistCallbackTwo captchaTask = null;
    PhoneRegistCallbackOne registerTask = null;
    PhoneRegistCallbackThree loginTask = null;

    /**
     * Current state of the show/hide toggle; onClick flips it through setPasswordVisible.
     */
    private boolean passwordVisible = false;
    /**
     * True from setInputEnabled(true) until setInputEnabled(false), while the form is locked for a
     * request; onClick and onKeyDown check it to cancel that request.
     */
    private boolean submitting = false;
    /**
     * Mirrors setCaptchaLoading. requestCaptcha cancels the pending request when it is set, and
     * the back key cancels without consuming the event.
     */
    private boolean captchaShowing = false;

    /**
     * Read in handleVerifyResult: when true, the pending SapiManager request is cancelled before
     * phoneLogin starts.
     */
    boolean sessionActive = false;

    /**
     * Token for the current captcha, taken from a 257 or 110031 result or from a "vcodestr" extra.
     * It is passed to getVerifyImage and phoneLogin, and it is reset to null whenever the
     * verify-code row is hidden.
     */
    String captchaToken = null;

    Handler handler = new PhoneRegistHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.phone_regist);
        // Runs after setContentView because every findViewById in initViews looks up views of the
        // inflated phone_regist layout.
        initViews();
    }

    @Override
    protected final void initViews() {
        super.initViews();
        setButtonsText(Strings.back, Strings.login);
        setButtonsVisibility(View.VISIBLE);
        setTitleText(Strings.phone_regist_title);

        agreementButton = (Button) this.findViewById(ViewIds.agreement_button);
        agreementButton.setOnClickListener(this);

        errorLayout = (LinearLayout) this.findViewById(ViewIds.error_layout);
        errorContainer = (LinearLayout) this.findViewById(ViewIds.error_container);

        passwordLayout = (LinearLayout) this.findViewById(ViewIds.password_layout);
        verifyCodeLayout = (LinearLayout) this.findViewById(ViewIds.verify_code_layout);
        phoneLayout = (LinearLayout) this.findViewById(ViewIds.phone_layout);
        refreshCaptchaButton = (Button) this.findViewById(ViewIds.refresh_captcha_button);
        refreshCaptchaButton.setOnClickListener(this);

        errorText = (TextView) this.findViewById(ViewIds.error_text);

        passwordEdit = (EditText) this.findViewById(ViewIds.password_edit);
        // Long-press is turned off on the password field, so no text-selection menu opens from it.
        passwordEdit.setLongClickable(false);
        passwordEdit.addTextChangedListener(this);
        passwordEdit.setOnFocusChangeListener(this);

        phoneEdit = (EditText) this.findViewById(ViewIds.phone_edit);
        phoneEdit.addTextChangedListener(this);
        phoneEdit.setOnFocusChangeListener(this);

        verifyCodeEdit = (EditText) this.findViewById(ViewIds.verify_code_edit);
        // Gets only the text watcher; this field has no clear button for a focus listener to
        // toggle.
        verifyCodeEdit.addTextChangedListener(this);

        captchaImage = (ImageView) this.findViewById(ViewIds.captcha_image);

        showPasswordButton = (Button) this.findViewById(ViewIds.show_password_button);
        showPasswordButton.setOnClickListener(this);

        statusText = (TextView) this.findViewById(ViewIds.status_text);

        registerLayout = (RelativeLayout) this.findViewById(ViewIds.register_layout);
        registerLayout.setOnClickListener(this);

        loadingIndicator = (ImageView) this.findViewById(ViewIds.loading_indicator);
        loadingAnimation = (AnimationDrawable) loadingIndicator
        .getBackground();

        captchaLoadingIndicator = (ImageView) this.findViewById(ViewIds.captcha_loading_indicator);
        captchaLoadingAnimation = (AnimationDrawable) captchaLoadingIndicator
                .getBackground();

        clearPasswordButton = (Button) this.findViewById(ViewIds.clear_password_button);
        clearPasswordButton.setOnClickListener(this);

        clearPhoneButton = (Button) this.findViewById(ViewIds.clear_phone_button);
        clearPhoneButton.setOnClickListener(this);

        // Starting state: password masked, no error banner, verify row hidden (which also clears
        // captchaToken), spinner off, then the register row's enabled state is derived from
        // whatever text the fields hold.
        setPasswordVisible(false);
        setErrorVisible(false, 0);
        setVerifyCodeVisible(false);
        setLoadingIndicator(false);
        updateSubmitEnabled();
    }

    /**
     * Showing the banner sets errorContainer's top margin to 0, and hiding restores the dimen
     * margin, so the spacing changes with the banner. errorString is read only when visible is
     * true, and callers pass 0 when hiding.
     */
    private void setErrorVisible(boolean visible, int errorString) {
        if (visible) {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(errorString);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.errorContainer
                    .getLayoutParams();
            layoutParams.topMargin = 0;
            errorContainer.setLayoutParams(layoutParams);
        } else {
            errorLayout.setVisibility(View.GONE);
            errorText.setText(null);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.errorContainer
                    .getLayoutParams();
            layoutParams.topMargin = (int) (getResources().getDimension(Dimens.error_container_top_margin));
            errorContainer.setLayoutParams(layoutParams);
        }

        errorLayout.invalidate();
        errorContainer.invalidate();
    }

    /**
     * The password row is the last row only while the verify row is gone, so its background
     * switches between the middle and bottom pieces. Hiding also drops captchaToken, which turns
     * the refresh button into a no-op.
     */
    private void setVerifyCodeVisible(boolean visible) {
        if (visible) {
            verifyCodeLayout.setVisibility(View.VISIBLE);
            passwordLayout.setBackgroundResource(Drawables.input_middle);
        } else {
            captchaToken = null;
            verifyCodeLayout.setVisibility(View.GONE);
            passwordLayout.setBackgroundResource(Drawables.input_bottom);
        }
    }

    /**
     * Swaps captchaImage with the captcha spinner and records the state in captchaShowing.
     * handleCaptchaResult calls this with false first, so the spinner stops on every outcome.
     */
    private void setCaptchaLoading(boolean loading) {
        captchaShowing = loading;

        if (loading) {
            captchaLoadingIndicator.setVisibility(View.VISIBLE);
            captchaLoadingAnimation.start();

            captchaImage.setVisibility(View.GONE);
        } else {
            captchaLoadingIndicator.setVisibility(View.GONE);
            captchaLoadingAnimation.stop();

            captchaImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cursor is read before the transformation method is swapped and reapplied afterwards,
     * because replacing the method can move the selection. A start of 0, or -1 with no selection,
     * is not reapplied.
     */
    private void setPasswordVisible(boolean visible) {
        showPasswordButton.setText(visible ? Strings.hide_password : Strings.show_password);
        int start = this.passwordEdit.getSelectionStart();
        passwordEdit.setTransformationMethod(visible ? new SingleLineTransformationMethod() : new PasswordTransformationMethod());
        if (start > 0) {
            this.passwordEdit.setSelection(start);
        }

        passwordVisible = visible;
    }

    /**
     * Every result first calls setInputEnabled(false), which clears submitting, unlocks the fields
     * and stops the spinner. Then the code picks the branch: -200 and -105 give network_error, 0
     * opens SmsCodeActivity, 257 and 110031 fetch a captcha for the token in data, 130017 gives
     * regist_phone_error, and any other code gives regist_failed.
     */
    static void handleRegistResult(PhoneRegistActivity activity, int code, Object data) {
        activity.setInputEnabled(false);
        switch (code) {
            case -200:
            case -105:
                activity.setErrorVisible(true, Strings.network_error);
                break;
            case 0: {
                activity.setInputEnabled(false);
                String passwordStr = activity.passwordEdit.getEditableText().toString();
                String phone = activity.phoneEdit.getEditableText().toString();
                // Phone and password are read from the still-filled fields for SmsCodeActivity.
                // Request code 1 is what onActivityResult matches when it returns.
                Intent intent = new Intent(activity, SmsCodeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("phone_num", phone);
                bundle.putString("password", passwordStr);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1);
                break;
            }
            case 257: {
                activity.setErrorVisible(true, Strings.need_verify_code);
                activity.setInputEnabled(false);
                // The verify row is revealed, and data.toString() becomes the token for both
                // requestCaptcha and later refresh or login. With null data no captcha is fetched,
                // and captchaToken keeps whatever value it already had.
                activity.setVerifyCodeVisible(true);
                if (data != null) {
                    String token = data.toString();
                    activity.requestCaptcha(token);
                    activity.captchaToken = token;
                }
                activity.verifyCodeEdit.requestFocus();
                break;
            }
            case 110031: {
                activity.setInputEnabled(false);
                activity.setErrorVisible(true, Strings.verify_code_error);
                if (data != null) {
                    String token = data.toString();
                    activity.requestCaptcha(token);
                    activity.captchaToken = token;
                }
                activity.verifyCodeEdit.requestFocus();
                // Like 257, but the row's visibility is left as it is and the verify row is
                // highlighted instead.
                activity.highlightLayout(activity.verifyCodeLayout);
                break;
            }
            case 130017:
                activity.setErrorVisible(true, Strings.regist_phone_error);
                break;
            default:
                activity.setErrorVisible(true, Strings.regist_failed);
                break;
        }
    }

    /**
     * Error codes unlock the inputs, show a message and, where one applies, focus and highlight
     * the matching row: 110012 and 110013 the password, 110031 the verify code, 130019 and 130020
     * the phone. 130001 and unknown codes show only a message. Code 0 leaves the form locked and
     * goes on to phoneLogin.
     */
    static void handleVerifyResult(PhoneRegistActivity activity, int code) {
        switch (code) {
            case -200:
            case -105:
                activity.setInputEnabled(false);
                activity.setErrorVisible(true, Strings.network_error);
                break;
            case 0: {
                String phone = activity.phoneEdit.getEditableText().toString();
                String token = activity.captchaToken;
                String verifyCode = activity.verifyCodeEdit.getEditableText().toString();
                if (activity.sessionActive) {
                    SapiManager.getInstance().cancelRequest();
                }
                activity.loginTask = new PhoneRegistCallbackThree(activity);
                // The typed verify code is sent only when a captcha token is held. For example,
                // with captchaToken null the call is phoneLogin(task, phone, null, null) and any
                // text in verifyCodeEdit is ignored. If phoneLogin reports it did not start, the
                // captcha spinner is cleared.
                if (!SapiManager.getInstance().phoneLogin(activity.loginTask, phone, token,
                        token != null ? verifyCode : null)) {
                    activity.setCaptchaLoading(false);
                }
                break;
            }
            case 110012: {
                activity.setInputEnabled(false);
                activity.setErrorVisible(true, Strings.password_error);
                activity.passwordEdit.requestFocus();
                activity.highlightLayout(activity.passwordLayout);
                break;
            }
            case 110013: {
                activity.setInputEnabled(false);
                activity.setErrorVisible(true, Strings.password_rejected);
                activity.passwordEdit.requestFocus();
                activity.highlightLayout(activity.passwordLayout);
                break;
            }
            case 110031: {
                activity.setInputEnabled(false);
                activity.setErrorVisible(true, Strings.verify_code_invalid);
                activity.verifyCodeEdit.requestFocus();
                activity.highlightLayout(activity.verifyCodeLayout);
                break;
            }
            case 130001:
                activity.setInputEnabled(false);
                activity.setErrorVisible(true, Strings.verify_failed);
                break;
            case 130019: {
                activity.setInputEnabled(false);
                activity.setErrorVisible(true, Strings.phone_error);
                activity.phoneEdit.requestFocus();
                activity.highlightLayout(activity.phoneLayout);
                break;
            }
            case 130020: {
                activity.setInputEnabled(false);
                activity.setErrorVisible(true, Strings.phone_rejected);
                activity.phoneEdit.requestFocus();
                activity.highlightLayout(activity.phoneLayout);
                break;
            }
            default:
                activity.setInputEnabled(false);
                activity.setErrorVisible(true, Strings.request_failed);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK or 2, including the default cancel, leave this screen open
        // and unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Returned from SmsCodeActivity: bduss, ptoken and stoken are bundled with the
                // entered phone and password and set as this activity's result. Without extras the
                // screen stays open.
                case 1: {

                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String bduss = extras.getString("bduss");
                        String ptoken = extras.getString("ptoken");
                        String stoken = extras.getString("stoken");

                        Bundle bunlde = new Bundle();
                        bunlde.putString("password", passwordEdit.getEditableText().toString());
                        bunlde.putString("phone_num", phoneEdit.getEditableText().toString());

                        bunlde.putString("bduss", bduss);
                        bunlde.putString("ptoken", ptoken);
                        bunlde.putString("stoken", stoken);

                        Intent intent = new Intent();
                        intent.putExtras(bunlde);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                }

                // Returned from LoginActivity: its result intent is passed through unchanged
                // before finishing, and control then runs into default, which only breaks.
                case 2: {
                    setResult(RESULT_OK, data);
                    finish();
                }

                default:
                    break;
            }
        } else if (resultCode == 2) {
            Bundle extras = data.getExtras();
            captchaToken = extras.getString("vcodestr");
            this.setVerifyCodeVisible(true);
            this.setErrorVisible(true, Strings.need_verify_code);
            requestCaptcha(captchaToken);
        }
}

    /**
     * On code 0, data has to be a byte[]. If decoding returns null, the previous image stays, but
     * the row is still shown and focused. Codes other than -200 and 0, including -105, fall to
     * request_failed.
     */
    static void handleCaptchaResult(PhoneRegistActivity activity, int code, Object data) {
        activity.setCaptchaLoading(false);
        switch (code) {
            case -200:
                activity.setInputEnabled(false);
                activity.setErrorVisible(true, Strings.network_error);
                break;
            case 0:
                if (data != null) {
                    byte[] imageBytes = (byte[]) data;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    if (bitmap != null) {
                        activity.captchaImage.setImageBitmap(bitmap);
                    }
                    activity.setVerifyCodeVisible(true);
                    activity.setCaptchaLoading(false);
                    activity.verifyCodeEdit.requestFocus();
                }
                break;
            default:
                activity.setInputEnabled(false);
                activity.setErrorVisible(true, Strings.request_failed);
                break;
        }
    }

    /**
     * The argument means "request running": true disables the three fields, the register row and
     * the refresh button, shows the spinner, sets the status text to registering and drops focus
     * from the password and verify fields. false restores each of these.
     */
    final void setInputEnabled(boolean enabled) {
        this.submitting = enabled;
        if (enabled) {
            this.passwordEdit.setEnabled(false);
            this.verifyCodeEdit.setEnabled(false);
            this.phoneEdit.setEnabled(false);

            setLoadingIndicator(true);

            registerLayout.setEnabled(false);
            statusText.setText(Strings.registering);
            this.refreshCaptchaButton.setEnabled(false);

            if (this.passwordEdit.isFocused()) {
                this.passwordEdit.clearFocus();
            }
            if (this.verifyCodeEdit.isFocused()) {
                this.verifyCodeEdit.clearFocus();
            }

        } else {
            this.passwordEdit.setEnabled(true);
            this.verifyCodeEdit.setEnabled(true);
            this.phoneEdit.setEnabled(true);

            setLoadingIndicator(false);

            registerLayout.setEnabled(true);
            statusText.setText(Strings.regist);
            this.refreshCaptchaButton.setEnabled(true);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the spinner's space in the layout when it is hidden.
     */
    private void setLoadingIndicator(boolean show) {
        if (show) {
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        } else {
            loadingIndicator.setVisibility(View.INVISIBLE);
            loadingAnimation.stop();
        }
    }

    /**
     * Picks the highlighted piece that matches the row's place in the stack: phone is the top
     * piece; password is the middle piece when the verify row is visible, otherwise the bottom
     * piece; verify is always the bottom piece. The register branch of onClick resets these.
     */
    private void highlightLayout(LinearLayout target) {
        if (target == phoneLayout) {
            phoneLayout.setBackgroundResource(Drawables.input_top_highlighted);
        } else if (target == passwordLayout) {
            if (verifyCodeLayout.getVisibility() == View.VISIBLE) {
                passwordLayout.setBackgroundResource(Drawables.input_middle_highlighted);
            } else {
                passwordLayout.setBackgroundResource(Drawables.input_bottom_highlighted);
            }
        } else if (target == verifyCodeLayout) {
            verifyCodeLayout.setBackgroundResource(Drawables.input_bottom_highlighted);
        }
    }

    @Override
    protected final void onLeftButtonClick() {
        super.onLeftButtonClick();
        // Finishes without setResult, so the caller receives the default cancelled result.
        this.finish();
    }

    @Override
    protected final void onRightButtonClick() {
        super.onRightButtonClick();
        Intent it = new Intent(this, LoginActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 2 is matched in onActivityResult, which either passes LoginActivity's
        // result on or, for result code 2, starts the captcha flow.
        startActivityForResult(it, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == ViewIds.agreement_button) {
            SapiUtils.openUrl("http://passport.example/passport/agreement?", this);
        } else if (id == ViewIds.show_password_button) {
            setPasswordVisible(!passwordVisible);
        } else if (id == ViewIds.register_layout) {

            // Any request still in flight is cancelled before a new register request is made.
            // phoneRegist gets the phone, null and the password. Only if it reports the request
            // started are the error cleared, the form locked and earlier highlights reset;
            // otherwise nothing on screen changes.
            String passwordStr = passwordEdit.getEditableText().toString();
            String phone = phoneEdit.getEditableText().toString();
            String verifyCode = verifyCodeEdit.getEditableText().toString();

            String captchaToken = this.captchaToken;

            if (submitting) {
                SapiManager.getInstance().cancelRequest();
            }
            registerTask = new PhoneRegistCallbackOne(this);
            // 手机注册接口方法
            boolean started = SapiManager.getInstance().phoneRegist(registerTask, phone, null,
                    passwordStr);

            if (started) {
                this.setErrorVisible(false, 0);
                this.setInputEnabled(true);
                this.setLoadingIndicator(true);

                if (this.passwordEdit.isFocused()) {
                    this.passwordEdit.clearFocus();
                }
                if (this.verifyCodeEdit.isFocused()) {
                    this.verifyCodeEdit.clearFocus();
                }

                // Each row goes back to its plain piece for its position, which clears any
                // highlight left by a previous error.
                phoneLayout.setBackgroundResource(Drawables.input_top);
                if (verifyCodeLayout.getVisibility() == View.VISIBLE) {
                    passwordLayout.setBackgroundResource(Drawables.input_middle);
                } else {
                    passwordLayout.setBackgroundResource(Drawables.input_bottom);
                }
                verifyCodeLayout.setBackgroundResource(Drawables.input_bottom);
            }
        } else if (id == ViewIds.clear_password_button) {
            this.passwordEdit.setText("");
        } else if (id == ViewIds.clear_phone_button) {
            this.phoneEdit.setText("");
        } else if (id == ViewIds.refresh_captcha_button) {
            String captchaToken = this.captchaToken;
            // Needs a held token. After the verify row has been hidden the token is null, so this
            // does nothing.
            if (SapiUtils.isNotEmpty(captchaToken)) {
                requestCaptcha(captchaToken);
            }
        }
    }

    /**
     * Example: a password accepted by isValidPassword, a non-empty phone and the verify row gone
     * enables the row. If the verify row is visible and the code field is empty, the row is
     * disabled.
     */
    private void updateSubmitEnabled() {
        String passwordStr = passwordEdit.getEditableText().toString();
        String verifyCode = verifyCodeEdit.getEditableText().toString();
        String phone = phoneEdit.getEditableText().toString();

        boolean verifyCodeGone = verifyCodeLayout.getVisibility() == View.GONE;
        if (SapiUtils.isValidPassword(passwordStr) && SapiUtils.isNotEmpty(phone)
                && (verifyCodeGone || SapiUtils.isNotEmpty(verifyCode))) {
            registerLayout.setEnabled(true);
        } else {
            registerLayout.setEnabled(false);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during a locked submit cancels the request, unlocks the form and consumes the key.
        // Back while only a captcha is loading cancels it and still passes the key on. Otherwise
        // the key goes to the superclass.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!submitting && !captchaShowing) {
                    result = super.onKeyDown(keyCode, event);
                } else {
                    SapiManager.getInstance().cancelRequest();
                    if (submitting) {
                        this.setInputEnabled(false);
                    } else {
                        result = super.onKeyDown(keyCode, event);
                    }
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    private void requestCaptcha(String captchaToken) {
        // Only one captcha fetch is tracked, so a pending one is cancelled before the new callback
        // is built. The spinner shows only if getVerifyImage reports the request started.
        if (this.captchaShowing) {
            SapiManager.getInstance().cancelRequest();
        }
        captchaTask = new PhoneRegistCallbackTwo(this);
        boolean started = SapiManager.getInstance().getVerifyImage(captchaTask, captchaToken);
        if (started) {
            setCaptchaLoading(true);
        }
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {
        // Each clear button appears on focus only if its field already has text, and hides on
        // blur.
        int id = arg0.getId();
        if (id == ViewIds.password_edit) {
            if (arg1) {
                Editable editable = passwordEdit.getEditableText();
                String passwordStr = (editable != null) ? editable.toString() : "";
                int visibility = passwordStr.length() > 0 ? View.VISIBLE
                        : View.GONE;
                clearPasswordButton.setVisibility(visibility);
            } else {
                clearPasswordButton.setVisibility(View.GONE);
            }
        } else if (id == ViewIds.phone_edit) {
            if (arg1) {
                Editable editable = phoneEdit.getEditableText();
                String phoneStr = (editable != null) ? editable.toString() : "";
                int visibility = phoneStr.length() > 0 ? View.VISIBLE : View.GONE;
                clearPhoneButton.setVisibility(visibility);
            } else {
                // Unlike the password clear button (GONE), this one turns INVISIBLE on blur and so
                // keeps its layout space.
                clearPhoneButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The changed field is found by comparing Editable identity. removeSpaces may call
        // setText, which fires this watcher again with the text without spaces, so the nested call
        // repeats this handling.
        if (s == passwordEdit.getEditableText()) {
            removeSpaces(passwordEdit, s);
            String passwordStr = (s != null) ? s.toString() : "";
            // The clear button shows only when the field has focus and its text is non-blank after
            // trimming.
            int visibility = passwordEdit.isFocused() && passwordStr.trim().length() > 0 ? View.VISIBLE : View.GONE;
            clearPasswordButton.setVisibility(visibility);

            updateSubmitEnabled();
        } else if (s == verifyCodeEdit.getEditableText()) {
            removeSpaces(verifyCodeEdit, s);
            updateSubmitEnabled();
        } else if (s == phoneEdit.getEditableText()) {
            removeSpaces(phoneEdit, s);
            String phoneStr = (s != null) ? s.toString() : "";
            // Same focus-and-trim rule as for the password clear button, using the phone text.
            int visibility = phoneEdit.isFocused() && phoneStr.trim().length() > 0 ? View.VISIBLE : View.GONE;
            clearPhoneButton.setVisibility(visibility);


            updateSubmitEnabled();
        }
    }

    // Strips spaces from the input and moves the cursor back by one.
    private static void removeSpaces(EditText target, Editable s) {
        String text = (s != null) ? s.toString() : "";
        // Text without a space is left untouched, which also ends the watcher re-entry that
        // setText causes.
        if (text.contains(" ")) {
            int cursorPostion = target.getSelectionStart();
            target.setText(text.replace(" ", ""));
            // Example: "ab c" with the cursor at 4 becomes "abc"; 4 - 1 = 3 ≤ 3, so the cursor
            // goes to 3. With the cursor at 1 the test fails and no selection is set. Any
            // exception from setSelection is logged rather than thrown.
            if (cursorPostion > 1 && cursorPostion - 1 <= target.length()) {
                try {
                    target.setSelection(cursorPostion - 1);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

}
