/*
 * Lets a signed-in user choose a username and returns the new login data to the caller. The
 * caller's extras carry the tokens plus one account label (email, phone number or display name),
 * and onStart shows that label or finishes when none is usable. Typing strips spaces and re-checks
 * the 14-character limit, and submitting passes the tokens and name to SapiManager.submitUname
 * with a FillUnameCallback. The callback's result comes back through the static onSubmitResult,
 * which either sets RESULT_OK with a bundle and finishes, or shows the error panel. The loading
 * flag ties these steps together: it locks the form while a request runs and makes Back cancel the
 * request.
 */
package com.baidu.sapi2.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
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

import com.baidu.sapi2.Ids;
import com.baidu.sapi2.Layouts;
import com.baidu.sapi2.SapiManager;
import com.baidu.sapi2.StringUtil;
import com.baidu.sapi2.Strings;
import com.baidu.sapi2.model.LoginResult;

/**
 * 设置用户名界面 <br>
 */
public class FillUnameActivity extends TitleActivity implements TextWatcher, View.OnFocusChangeListener {

	/**
	 * The token and label fields are filled from the intent extras in onStart; until then they
	 * stay null.
	 */
	private String bduss = null;
	private String ptoken = null;
	private String stoken = null;
	private String email = null;
	private String phoneNum = null;
	private String displayName = null;

	private TextView titleText = null;
	private TextView hintText = null;

	EditText unameInput = null;
	private Button clearButton = null;

	private RelativeLayout submitLayout = null;
	private TextView submitText = null;
	private ImageView loadingIcon = null;
	private AnimationDrawable loadingAnimation = null;

	private LinearLayout errorLayout = null;
	private LinearLayout contentLayout = null;
	private TextView errorText = null;
	private LinearLayout formLayout = null;

	/**
	 * Holds the callback of the latest submission; a new callback replaces it on every submit.
	 */
	FillUnameCallback request = null;

	/**
	 * True while a submission is in flight; only setLoading changes it.
	 */
	private boolean loading = false;

	Handler handler = new FillUnameHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.fillUname);
		initViews();
	}

	@Override
	protected final void initViews() {
		super.initViews();
		this.setButtonsText(Strings.titleButtonText, Strings.titleButtonText);
		this.setButtonsVisibility(View.INVISIBLE);
		setTitleText(Strings.fillUnameTitle);
		titleText = (TextView) findViewById(Ids.fillUnameTitle);
		hintText = (TextView) findViewById(Ids.fillUnameHint);
		errorLayout = (LinearLayout) findViewById(Ids.fillUnameErrorLayout);
		formLayout = (LinearLayout) findViewById(Ids.fillUnameFormLayout);
		unameInput = (EditText) findViewById(Ids.fillUnameInput);
		unameInput.addTextChangedListener(this);
		unameInput.setOnFocusChangeListener(this);
		clearButton = (Button) findViewById(Ids.fillUnameClear);
		clearButton.setOnClickListener(this);
		submitLayout = (RelativeLayout) findViewById(Ids.fillUnameSubmit);
		submitText = (TextView) findViewById(Ids.fillUnameSubmitText);
		submitLayout.setOnClickListener(this);
		loadingIcon = (ImageView) findViewById(Ids.fillUnameLoading);
		loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
		errorText = (TextView) findViewById(Ids.fillUnameErrorText);
		contentLayout = (LinearLayout) findViewById(Ids.fillUnameContent);

		// Puts the screen in its idle state: form shown, error hidden, and Submit enabled only if
		// the empty input already passes the length rule, which it does not.
		setLoading(false);
		showError(false, 0);
		updateSubmitState();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Extras are re-read on every start, so the shown label follows the current intent.
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			bduss = data.getString("bduss");
			email = data.getString("email");
			ptoken = data.getString("ptoken");
			stoken = data.getString("stoken");
			phoneNum = data.getString("phone_num");
			displayName = data.getString("display_name");
			// The label shown is chosen in order: email, then phone number, then display name. For
			// example, bduss and ptoken set with an empty email and a phone number given show the
			// phone number, while missing tokens finish the activity.
			if (StringUtil.isNotEmpty(bduss) && StringUtil.isNotEmpty(ptoken) && StringUtil.isNotEmpty(email)) {
				titleText.setText(Strings.fillUnameAccountLabel);
				hintText.setText(email);
			} else if (StringUtil.isNotEmpty(bduss) && StringUtil.isNotEmpty(ptoken) && StringUtil.isNotEmpty(phoneNum)) {
				titleText.setText(Strings.fillUnameAccountLabel);
				hintText.setText(phoneNum);
			} else if (StringUtil.isNotEmpty(bduss) && StringUtil.isNotEmpty(ptoken) && StringUtil.isNotEmpty(displayName)) {
				titleText.setText(Strings.fillUnameAccountLabel);
				hintText.setText(displayName);
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected final void onLeftButtonClick() {
		super.onLeftButtonClick();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a request is running, Back cancels it and consumes the key instead of closing
			// the screen.
			if (loading) {
				SapiManager.getInstance().cancelLogin();
				processed = true;
			}
		}

		if (!processed) {
			processed = super.onKeyDown(keyCode, event);
		}

		return processed;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == Ids.fillUnameSubmit) {
			String bduss = this.bduss;
			String ptoken = this.ptoken;
			String stoken = this.stoken;
			String uname = unameInput.getEditableText().toString();
			// Any request still running is cancelled before a new one starts, so only the newest
			// callback should report back.
			if (loading) {
				SapiManager.getInstance().cancelLogin();
			}
			request = new FillUnameCallback(this);
			// The loading state is entered only when submitUname reports that the request was
			// started; otherwise the form stays editable.
			if (SapiManager.getInstance().submitUname(request, bduss, ptoken, uname)) {
				this.setLoading(true);
				unameInput.clearFocus();
			}
		} else if (id == Ids.fillUnameClear) {
			unameInput.setText("");
		}
	}

	private void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingIcon.setVisibility(View.VISIBLE);
			loadingAnimation.start();
		} else {
			loadingIcon.setVisibility(View.INVISIBLE);
			loadingAnimation.stop();
		}
	}

	/**
	 * Swaps between the error panel and the form, so only one of them is ever visible;
	 * errorStringRes is read only when visible is true.
	 */
	private void showError(boolean visible, int errorStringRes) {
		if (visible) {
			errorLayout.setVisibility(View.VISIBLE);
			formLayout.setVisibility(View.GONE);
			errorText.setText(errorStringRes);
		} else {
			errorLayout.setVisibility(View.GONE);
			formLayout.setVisibility(View.VISIBLE);
			errorText.setText(null);
		}
		// Invalidating all three layouts makes the swap redraw at once.
		errorLayout.invalidate();
		formLayout.invalidate();
		contentLayout.invalidate();
	}

	/**
	 * Keeps the input, the spinner, the Submit control and its label in step with the loading
	 * flag.
	 */
	private void setLoading(boolean loading) {
		this.loading = loading;

		if (loading) {
			unameInput.setEnabled(false);
			setLoadingVisible(true);
			submitLayout.setEnabled(false);
			submitText.setText(Strings.submitting);

		} else {
			unameInput.setEnabled(true);
			setLoadingVisible(false);
			submitLayout.setEnabled(true);
			submitText.setText(Strings.submit);
		}
	}

	/**
	 * 处理提交用户名的结果：成功时返回登录信息，失败时显示对应错误
	 */
	static void onSubmitResult(FillUnameActivity activity, int code, Object result) {
		// Loading is cleared first, so every outcome re-enables the form before it is handled.
		activity.setLoading(false);
		switch (code) {
			// A code of -200 is treated as a failed request and gets the generic request-failure
			// message.
			case -200:
				activity.showError(true, Strings.errorRequestFailed);
				break;
			case 0: {
				// On code 0 the result is cast to LoginResult; a null result leaves the screen
				// idle with no error shown.
				LoginResult loginResult = (LoginResult) result;
				if (loginResult != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("bduss", loginResult.bduss);
					bundle.putString("ptoken", loginResult.ptoken);
					bundle.putString("stoken", loginResult.stoken);
					// The username sent back is read from the input again, so it is the name as it
					// stands when the result arrives.
					bundle.putString("username", activity.unameInput.getEditableText().toString());
					intent.putExtras(bundle);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
				break;
			}
			// For these codes the input gets focus back after the error is shown.
			case 160104:
				activity.showError(true, Strings.error160104);
				activity.unameInput.requestFocus();
				break;
			case 160105:
			case 160111:
				activity.showError(true, Strings.error160105);
				activity.unameInput.requestFocus();
				break;
			case 160106:
				activity.showError(true, Strings.error160106);
				break;
			case 160107:
				activity.showError(true, Strings.error160107);
				break;
			case 160110:
				activity.showError(true, Strings.error160110);
				activity.unameInput.requestFocus();
				break;
			// Any code not listed above gets the default error message.
			default:
				activity.showError(true, Strings.errorDefault);
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (id == Ids.fillUnameInput) {
			if (hasFocus) {
				Editable editable = unameInput.getEditableText();
				// A null Editable counts as empty, so the clear button is hidden.
				String account = editable != null ? editable.toString() : "";
				clearButton.setVisibility(account.length() > 0 ? View.VISIBLE : View.GONE);
			} else {
				clearButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only changes to the username field are handled, since the watcher compares the incoming
		// Editable with the field's own.
		if (s == unameInput.getEditableText()) {
			EditText editText = unameInput;
			Editable editable = s;
			String str = editable != null ? editable.toString() : "";
			// Spaces are removed by setting the stripped text, which runs this watcher again with
			// the new text. For example, typing "a b" gives "ab".
			if (str.contains(" ")) {
				editText.setText(str.replace(" ", ""));
			}
			str = editable != null ? editable.toString() : "";
			// The clear button shows only while the field has focus and holds text that is not
			// blank.
			clearButton.setVisibility(unameInput.isFocused() && str.trim().length() > 0 ? View.VISIBLE : View.GONE);
			updateSubmitState();
		}
	}

	private void updateSubmitState() {
		String uname = unameInput.getEditableText().toString();
		// A name counts as valid when it is non-empty and at most 14 characters long. For example,
		// "abc" (3) enables Submit, while a 15-character name disables it.
		boolean valid = uname != null && !uname.equals("") && uname.length() <= 14;
		if (valid) {
			submitLayout.setEnabled(true);
		} else {
			submitLayout.setEnabled(false);
		}
	}

}
