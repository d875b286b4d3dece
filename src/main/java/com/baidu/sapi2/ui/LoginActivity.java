/*
 * Runs the login screen with two panels, one for user name and password and one for phone number
 * and code, switched by tabs and sharing the flags loginType, loginInProgress and
 * verifyInProgress. A click on a panel's login button reads its fields, calls
 * SapiAccountManager.login with a LoginPrimaryCallback, and locks that panel; the result comes
 * back into handleLoginResult, which either packs the account fields into the activity result or
 * shows an error, marks the bad field and, when a captcha is needed, requests an image whose bytes
 * arrive in handleVerifyImageResult. afterTextChanged and onFocusChange keep clear buttons and
 * login-button enablement in step with the fields. onActivityResult completes the flow for the
 * fill-user-name (2), registration (1) and social-login (3) screens, then hands every result to
 * the social SDK objects if they exist.
 */
package com.baidu.sapi2.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sapi2.CommonUtils;
import com.baidu.sapi2.DimenResources;
import com.baidu.sapi2.DrawableResources;
import com.baidu.sapi2.IdResources;
import com.baidu.sapi2.LayoutResources;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.StringResources;
import com.baidu.sapi2.model.LoginResult;
import com.baidu.sapi2.social.config.SocialType;
import com.baidu.sapi2.thirdparty.weibo.api.auth.WeiboAuthHandler;
import com.baidu.sapi2.ui.list.IconTextAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each listener interface is served by one method that covers every field: afterTextChanged and
 * onFocusChange tell the fields apart by comparing the Editable or the view id, and onItemClick
 * serves both social grids.
 */
public class LoginActivity extends TitleActivity implements TextWatcher,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener {
	/**
	 * Created only when the first social grid item is clicked; onActivityResult forwards every
	 * result to it while it is non-null.
	 */
	private WeiboAuthHandler socialAuth; // 微博授权
	/**
	 * Created when the QQ grid item is clicked and, like socialAuth, given every activity result
	 * afterwards.
	 */
	private com.tencent.tauth.Tencent qqAuth; // qq授权
	/**
	 * Each map has the keys ItemID, ItemImage and ItemText; list order fixes the grid position
	 * that onItemClick switches on.
	 */
	private ArrayList<HashMap<String, Object>> socialItems; // socialItems是可用于登录的其它方式
	/**
	 * Default shared preferences. Successful logins write the last user name or phone number here
	 * and initViews reads them back into the fields.
	 */
	SharedPreferences preferences;

	private Button userNameTab = null; // 用户名登陆手机登陆切换Tab
	private Button phoneTab = null; // 手机登陆切换Tab
	private ScrollView phoneScroll = null; // 手机登陆滚动页面
	private ScrollView userNameScroll = null; // 用户名登陆滚动页面

	private LinearLayout userNameMessageBox = null; // 用户名登陆消息框
	private TextView userNameMessageText = null; // 用户名登陆消息

	EditText userNameEdit = null; // 用户名输入框
	EditText passwordEdit = null; // 密码输入框
	EditText verifyCodeEdit = null; // 验证码输入框
	ImageView userNameCaptcha = null; // 用户名登陆验证码图片
	private Button passwordClearButton = null; // 密码清除按钮
	private Button userNameClearButton = null; // 用户名清除按钮
	LinearLayout passwordLayout = null; // 密码框容器
	LinearLayout verifyCodeLayout = null; // 验证码输入框容器
	LinearLayout userNameLayout = null; // 用户名输入框容器

	private Button smsButton = null; // 更换验证码按钮
	private Button forgetPwdButton = null; // 忘记密码按钮
	private TextView userNameSubmitText = null; // 用户名登录提交按钮文本
	private RelativeLayout userNameLoginButton = null; // 用户名登陆按钮
	private ImageView userNameLoadingIcon = null; // 用户名登陆loading图标
	private AnimationDrawable userNameLoadingAnim = null; // 用户名登陆loading动画

	private LinearLayout userNameMessageLayout = null; // 用户名消息栏容器
	private ImageView userNameProgressImage = null; // 用户名登陆验证码加载图标
	private AnimationDrawable userNameProgressAnim = null; // 用户名登陆验证码加载动画
	private ImageView phoneProgressImage = null; // 手机登陆验证码加载图标
	private AnimationDrawable phoneProgressAnim = null; // 手机登陆验证码加载动画
	private GridView userNameSocialGrid = null; // 社会化登陆

	private LinearLayout phoneMessageBox = null; // 移动登陆消息框
	private TextView phoneMessageText = null; // 移动登陆消息
	EditText phoneEdit = null; // 移动登录电话输入框
	EditText phoneCodeEdit = null; // 移动登录密码输入框
	EditText phoneVerifyEdit = null; // 移动登录验证码输入框
	ImageView phoneCaptcha = null; // 移动登录验证码图片
	private Button phoneCodeClearButton = null; // 移动登录密码清除框
	private Button phoneClearButton = null; // 移动登录电话清除框
	LinearLayout phoneCodeLayout = null;
	LinearLayout phoneVerifyLayout = null; // 移动登录验证码输入框容器
	LinearLayout phonePasswordLayout = null;

	private Button phoneSmsButton = null; // 更换验证码按钮(移动登录界面)
	private Button phoneForgetPwdButton = null; // 忘记密码按钮(移动登录界面)
	private TextView phoneSubmitText = null; // 移动登录提交按钮文本
	private RelativeLayout phoneLoginButton = null; // 移动登录提交按钮
	private ImageView phoneLoadingIcon = null; // 移动登陆loading图标
	private AnimationDrawable phoneLoadingAnim = null; // 移动登陆loading动画

	private LinearLayout phoneMessageLayout = null;
	private GridView phoneSocialGrid = null; // 社会化登陆

	/**
	 * 1 selects the user-name panel and 2 the phone panel; the success path, the tab display and
	 * onActivityResult all choose fields by this value.
	 */
	int loginType = 1; // 登陆类型
	/**
	 * Set only through setInputEnabled, so it is true exactly while a panel is locked for a login
	 * request; the back key and a new login click cancel the running request when it is set.
	 */
	private boolean loginInProgress = false; // 登陆步骤是否在进行中
	/**
	 * Set only through setCaptchaState, true while a captcha image request is running.
	 */
	private boolean verifyInProgress = false; // Verify是否在进行中
	/**
	 * Holds the callback of the latest login request from either panel; its boolean tells
	 * handleLoginResult which panel to update.
	 */
	LoginPrimaryCallback userNameCallback = null;
	/**
	 * Holds the callback of the latest captcha image request from either panel, not just the phone
	 * one.
	 */
	LoginSecondaryCallback phoneCallback = null;
	/**
	 * Becomes null whenever setVerifyLayoutVisible hides the user-name captcha row, so a login
	 * sends a captcha only while the row has been shown with a suggestion.
	 */
	String userNameSuggestion = null; // 验证码标识(用户名登录)
	String phoneSuggestion = null; // 验证码标识(移动登录)
	/**
	 * Login result kept while the fill-user-name screen is open; onActivityResult reads uid,
	 * email, auth and weakPass from it when that screen returns.
	 */
	LoginResult pendingUser = null;
	/**
	 * Receives messages posted by onClick; arg1 is 1 for the user-name panel and 0 for the phone
	 * panel.
	 */
	Handler handler = new LoginHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there looks up views
		// in it.
		setContentView(LayoutResources.login_activity);
		initViews();
	}

	/**
	 * 处理登录请求返回的结果
	 */
	static void handleLoginResult(LoginActivity activity,
			boolean userNameLogin, int code, Object result) {
		// Each failure branch first unlocks the panel with setInputEnabled(..., false) so the user
		// can retry, then shows a message; most of them also focus the field and paint its
		// container with the error background.
		switch (code) {
		// These two codes share the network-error message and leave the field styling untouched.
		case -200:
		case -105:
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					StringResources.network_error);
			break;
		// Only this branch treats the result as a finished login and fills the activity result; a
		// null result does nothing.
		case 0: {
			LoginResult user = (LoginResult) result;
			if (user != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("username", user.username);
				SharedPreferences.Editor editor = activity.preferences.edit();
				// The password and the saved preference come from the panel the user is on now,
				// read from loginType rather than from userNameLogin.
				if (activity.loginType == 1) {
					bundle.putString("password", activity.passwordEdit
							.getEditableText().toString());
					editor.putString("pref_key_user_name", activity.userNameEdit
							.getEditableText().toString());
				} else {
					bundle.putString("password", activity.phoneCodeEdit
							.getEditableText().toString());
					editor.putString("pref_key_phone_number", activity.phoneEdit
							.getEditableText().toString());
				}
				// commit writes the last user name or phone number synchronously, so initViews can
				// show it on the next launch.
				editor.commit();
				bundle.putString("uid", user.uid);
				bundle.putString("bduss", user.bduss);
				bundle.putString("email", user.email);
				bundle.putString("ptoken", user.ptoken);
				bundle.putString("stoken", user.stoken);
				bundle.putString("auth", user.auth);
				// weakPass is turned into text by string concatenation, so callers receive it as a
				// string under "weakpass".
				bundle.putString("weakpass", "" + user.weakPass);
				intent.putExtras(bundle);
				// The result is set before the empty-name check, so it is already in place if the
				// activity ends without the fill-user-name step returning.
				activity.setResult(Activity.RESULT_OK, intent);
				// An empty user name sends the user to FillUnameActivity with request code 2;
				// onActivityResult then merges the returned name and tokens with pendingUser and
				// finishes. A non-empty name finishes right away.
				if (!CommonUtils.isNotEmpty(user.username)) {
					// 没有用户名时先补填用户名
					Intent fillIntent = new Intent(activity,
							FillUnameActivity.class);
					fillIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle fillParams = new Bundle();
					fillParams.putString("bduss", user.bduss);
					fillParams.putString("ptoken", user.ptoken);
					fillParams.putString("stoken", user.stoken);
					if (activity.loginType == 1) {
						fillParams.putString("email", activity.userNameEdit
								.getEditableText().toString());
					} else {
						fillParams.putString("phone_num", activity.phoneEdit
								.getEditableText().toString());
					}
					fillIntent.putExtras(fillParams);
					activity.startActivityForResult(fillIntent, 2);
					// pendingUser is assigned after startActivityForResult, but the result can
					// only arrive later on the main thread, so it is set by the time
					// onActivityResult reads it.
					activity.pendingUser = user;
				} else {
					activity.finish();
				}
				// The toast is shown on both paths, whether the activity finishes now or waits for
				// the fill-user-name screen.
				Toast.makeText(activity, StringResources.login_success,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Codes 1 and 2 both point at the identity field: userNameLayout on the user-name panel,
		// phonePasswordLayout (the phone number row) on the phone panel.
		case 1:
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					userNameLogin ? StringResources.user_name_invalid
							: StringResources.phone_invalid);
			(userNameLogin ? activity.userNameEdit : activity.phoneEdit)
					.requestFocus();
			activity.setLayoutBackground(userNameLogin,
					userNameLogin ? activity.userNameLayout
							: activity.phonePasswordLayout);
			break;
		case 2:
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					userNameLogin ? StringResources.user_name_not_exist
							: StringResources.phone_not_exist);
			(userNameLogin ? activity.userNameEdit : activity.phoneEdit)
					.requestFocus();
			activity.setLayoutBackground(userNameLogin,
					userNameLogin ? activity.userNameLayout
							: activity.phonePasswordLayout);
			break;
		// Code 4 and code 120013 both point at the secret field: passwordLayout or
		// phoneCodeLayout.
		case 4:
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					StringResources.password_error);
			(userNameLogin ? activity.passwordEdit : activity.phoneCodeEdit)
					.requestFocus();
			activity.setLayoutBackground(userNameLogin,
					userNameLogin ? activity.passwordLayout
							: activity.phoneCodeLayout);
			break;
		// Besides marking the captcha row, this branch fetches a new image with the
		// verifyCodeString of the result and keeps it as the panel's suggestion, so the next login
		// sends it with the typed captcha.
		case 6: {
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					StringResources.verify_code_error);
			LoginResult user = (LoginResult) result;
			if (user != null) {
				String suggest = user.verifyCodeString;
				// requestSmsCode takes the suggestion as an argument, so it does not depend on the
				// field assigned just below.
				activity.requestSmsCode(userNameLogin, suggest);
				if (userNameLogin) {
					activity.userNameSuggestion = suggest;
				} else {
					activity.phoneSuggestion = suggest;
				}
			}
			(userNameLogin ? activity.verifyCodeEdit
					: activity.phoneVerifyEdit).requestFocus();
			activity.setLayoutBackground(userNameLogin,
					userNameLogin ? activity.verifyCodeLayout
							: activity.phoneVerifyLayout);
			break;
		}
		case 16:
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					StringResources.request_failed);
			break;
		// The verify row is shown before the suggestion is stored, because hiding the row clears
		// the suggestion and showing it does not. The row's container is not painted with an error
		// here.
		case 257: {
			LoginResult user = (LoginResult) result;
			activity.showMessage(userNameLogin, true,
					StringResources.verify_code_required);
			activity.setInputEnabled(userNameLogin, false);
			activity.setVerifyLayoutVisible(userNameLogin, true);
			if (user != null) {
				String suggest = user.verifyCodeString;
				activity.requestSmsCode(userNameLogin, suggest);
				if (userNameLogin) {
					activity.userNameSuggestion = suggest;
				} else {
					activity.phoneSuggestion = suggest;
				}
			}
			(userNameLogin ? activity.verifyCodeEdit
					: activity.phoneVerifyEdit).requestFocus();
			break;
		}
		case 110024:
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					StringResources.login_error_110024);
			break;
		// This shows the same message as code 6 but requests no new image; the current suggestion
		// stays in place.
		case 110031:
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					StringResources.verify_code_error);
			(userNameLogin ? activity.verifyCodeEdit
					: activity.phoneVerifyEdit).requestFocus();
			activity.setLayoutBackground(userNameLogin,
					userNameLogin ? activity.verifyCodeLayout
							: activity.phoneVerifyLayout);
			break;
		case 120013:
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					StringResources.login_error_120013);
			(userNameLogin ? activity.passwordEdit : activity.phoneCodeEdit)
					.requestFocus();
			activity.setLayoutBackground(userNameLogin,
					userNameLogin ? activity.passwordLayout
							: activity.phoneCodeLayout);
			break;
		default:
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					StringResources.login_failed);
			break;
		}
	}

	/**
	 * 处理验证码图片请求返回的结果
	 */
	static void handleVerifyImageResult(LoginActivity activity,
			boolean userNameLogin, int code, Object result) {
		// The spinner is stopped and verifyInProgress cleared first, whatever the code, so a
		// failed image request never leaves the loading animation running.
		activity.setCaptchaState(userNameLogin, false);
		switch (code) {
		case -200:
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					StringResources.network_error);
			break;
		// With code 0 and null data nothing more happens. With data that BitmapFactory cannot
		// decode, the previous image stays, but the verify row is still shown and focused.
		case 0:
			if (result != null) {
				byte[] imageData = (byte[]) result;
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0,
						imageData.length);
				if (bitmap != null) {
					(userNameLogin ? activity.userNameCaptcha
							: activity.phoneCaptcha).setImageBitmap(bitmap);
				}
				activity.setVerifyLayoutVisible(userNameLogin, true);
				// Repeats the reset from the start of the method; it leaves the captcha image
				// visible and the spinner hidden.
				activity.setCaptchaState(userNameLogin, false);
				if (userNameLogin) {
					activity.verifyCodeEdit.requestFocus();
				} else {
					activity.phoneVerifyEdit.requestFocus();
				}
			}
			break;
		default:
			activity.setInputEnabled(userNameLogin, false);
			activity.showMessage(userNameLogin, true,
					StringResources.request_failed);
			break;
		}
	}

	/**
	 * Only the three containers of the chosen panel are recognised; any other layout passed in is
	 * ignored. The middle row gets the middle error shape when the verify row below it is visible
	 * (visibility 0 is View.VISIBLE) and the bottom shape otherwise, so the rounded corners follow
	 * the last visible row.
	 */
	private void setLayoutBackground(boolean username, LinearLayout layout) {
		if (username) {
			if (layout == userNameLayout) {
				userNameLayout.setBackgroundResource(DrawableResources.input_top_error);
			} else if (layout == passwordLayout) {
				if (verifyCodeLayout.getVisibility() == 0) {
					passwordLayout.setBackgroundResource(DrawableResources.input_middle_error);
				} else {
					passwordLayout.setBackgroundResource(DrawableResources.input_bottom_error);
				}
			} else if (layout == verifyCodeLayout) {
				verifyCodeLayout.setBackgroundResource(DrawableResources.input_bottom_error);
			}
		} else {
			if (layout == phonePasswordLayout) {
				phonePasswordLayout.setBackgroundResource(DrawableResources.input_top_error);
			} else if (layout == phoneCodeLayout) {
				if (phoneVerifyLayout.getVisibility() == 0) {
					phoneCodeLayout.setBackgroundResource(DrawableResources.input_middle_error);
				} else {
					phoneCodeLayout.setBackgroundResource(DrawableResources.input_bottom_error);
				}
			} else if (layout == phoneVerifyLayout) {
				phoneVerifyLayout.setBackgroundResource(DrawableResources.input_bottom_error);
			}
		}
	}

	/**
	 * Resets the chosen panel to normal backgrounds before a new login request, using the same
	 * middle or bottom rule as setLayoutBackground so the error shapes left by a failed attempt
	 * are removed.
	 */
	private void setTabBackgrounds(boolean username) {
		if (username) {
			userNameLayout.setBackgroundResource(DrawableResources.input_top_normal);
			if (verifyCodeLayout.getVisibility() == View.VISIBLE) {
				passwordLayout.setBackgroundResource(DrawableResources.input_middle_normal);
			} else {
				passwordLayout.setBackgroundResource(DrawableResources.input_bottom_normal);
			}
			verifyCodeLayout.setBackgroundResource(DrawableResources.input_bottom_normal);
		} else {
			phonePasswordLayout.setBackgroundResource(DrawableResources.input_top_normal);
			if (phoneVerifyLayout.getVisibility() == View.VISIBLE) {
				phoneCodeLayout.setBackgroundResource(DrawableResources.input_middle_normal);
			} else {
				phoneCodeLayout.setBackgroundResource(DrawableResources.input_bottom_normal);
			}
			phoneVerifyLayout.setBackgroundResource(DrawableResources.input_bottom_normal);
		}
	}

	@Override
	protected final void initViews() {
		// The superclass sets up the title bar first; the button text and visibility calls below
		// depend on it.
		super.initViews();
		setButtonsText(StringResources.back, StringResources.register);
		setButtonsVisibility(View.VISIBLE);
		setTitleText(StringResources.login_title);

		// tab按钮：用户名登陆与手机登陆
		userNameTab = (Button) findViewById(IdResources.user_name_tab);
		userNameTab.setOnClickListener(this);
		phoneTab = (Button) findViewById(IdResources.phone_tab);
		phoneTab.setOnClickListener(this);

		phoneScroll = (ScrollView) findViewById(IdResources.phone_scroll);
		userNameScroll = (ScrollView) findViewById(IdResources.user_name_scroll);

		// 用户名登陆
		userNameMessageBox = (LinearLayout) findViewById(IdResources.user_name_message_box);
		userNameMessageText = (TextView) findViewById(IdResources.user_name_message_text);
		userNameMessageLayout = (LinearLayout) findViewById(IdResources.user_name_message_layout);
		userNameEdit = (EditText) findViewById(IdResources.user_name_edit);
		userNameEdit.addTextChangedListener(this);
		userNameEdit.setOnFocusChangeListener(this);
		passwordEdit = (EditText) findViewById(IdResources.password_edit);
		// Long press is turned off on the password field; the phone code field keeps it.
		passwordEdit.setLongClickable(false);
		passwordEdit.addTextChangedListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		// The captcha fields get a text watcher but no focus listener, so they have no clear
		// button.
		verifyCodeEdit = (EditText) findViewById(IdResources.verify_code_edit);
		verifyCodeEdit.addTextChangedListener(this);
		userNameCaptcha = (ImageView) findViewById(IdResources.user_name_captcha);
		passwordClearButton = (Button) findViewById(IdResources.password_clear_button);
		passwordClearButton.setOnClickListener(this);
		userNameClearButton = (Button) findViewById(IdResources.user_name_clear_button);
		userNameClearButton.setOnClickListener(this);
		userNameLayout = (LinearLayout) findViewById(IdResources.user_name_layout);
		passwordLayout = (LinearLayout) findViewById(IdResources.password_layout);
		verifyCodeLayout = (LinearLayout) findViewById(IdResources.verify_code_layout);

		smsButton = (Button) findViewById(IdResources.captcha_refresh_button);
		smsButton.setOnClickListener(this);
		forgetPwdButton = (Button) findViewById(IdResources.forget_pwd_button);
		forgetPwdButton.setOnClickListener(this);
		userNameSubmitText = (TextView) findViewById(IdResources.user_name_submit_text);
		userNameLoginButton = (RelativeLayout) findViewById(IdResources.user_name_login_button);
		userNameLoginButton.setOnClickListener(this);
		userNameLoadingIcon = (ImageView) findViewById(IdResources.user_name_loading_icon);
		// The loading and progress icons must have AnimationDrawable backgrounds in the layout, or
		// these casts throw.
		userNameLoadingAnim = (AnimationDrawable) userNameLoadingIcon
				.getBackground();
		userNameProgressImage = (ImageView) findViewById(IdResources.user_name_progress_image);
		userNameProgressAnim = (AnimationDrawable) userNameProgressImage
				.getBackground();
		userNameSocialGrid = (GridView) findViewById(IdResources.user_name_social_grid);

		// 手机登陆
		phoneMessageLayout = (LinearLayout) findViewById(IdResources.phone_message_layout);

		phoneMessageBox = (LinearLayout) findViewById(IdResources.phone_message_box);
		phoneMessageText = (TextView) findViewById(IdResources.phone_message_text);
		phoneEdit = (EditText) findViewById(IdResources.phone_edit);
		phoneEdit.addTextChangedListener(this);
		phoneEdit.setOnFocusChangeListener(this);
		phoneCodeEdit = (EditText) findViewById(IdResources.phone_code_edit);
		phoneCodeEdit.addTextChangedListener(this);
		phoneCodeEdit.setOnFocusChangeListener(this);
		phoneVerifyEdit = (EditText) findViewById(IdResources.phone_verify_edit);
		phoneVerifyEdit.addTextChangedListener(this);
		phoneCaptcha = (ImageView) findViewById(IdResources.phone_captcha);
		phoneCodeClearButton = (Button) findViewById(IdResources.phone_code_clear_button);
		phoneCodeClearButton.setOnClickListener(this);
		phoneClearButton = (Button) findViewById(IdResources.phone_clear_button);
		phoneClearButton.setOnClickListener(this);
		phonePasswordLayout = (LinearLayout) findViewById(IdResources.phone_number_layout);
		phoneCodeLayout = (LinearLayout) findViewById(IdResources.phone_code_layout);
		phoneVerifyLayout = (LinearLayout) findViewById(IdResources.phone_verify_layout);

		phoneSmsButton = (Button) findViewById(IdResources.phone_captcha_refresh_button);
		phoneSmsButton.setOnClickListener(this);
		phoneForgetPwdButton = (Button) findViewById(IdResources.phone_forget_pwd_button);
		phoneForgetPwdButton.setOnClickListener(this);
		phoneSubmitText = (TextView) findViewById(IdResources.phone_submit_text);
		phoneLoginButton = (RelativeLayout) findViewById(IdResources.phone_login_button);
		phoneLoginButton.setOnClickListener(this);
		phoneLoadingIcon = (ImageView) findViewById(IdResources.phone_loading_icon);
		phoneLoadingAnim = (AnimationDrawable) phoneLoadingIcon
				.getBackground();
		phoneProgressImage = (ImageView) findViewById(IdResources.phone_progress_image);
		phoneProgressAnim = (AnimationDrawable) phoneProgressImage
				.getBackground();
		phoneSocialGrid = (GridView) findViewById(IdResources.phone_social_grid);

		// Saved values are restored before the listeners run, so afterTextChanged fires for them,
		// strips spaces and updates the login buttons.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String lastName = preferences.getString(
				"pref_key_user_name", null);
		String phoneNumber = preferences.getString(
				"pref_key_phone_number", null);
		if (!TextUtils.isEmpty(lastName)) {
			userNameEdit.setText(lastName);
			selectTextEnd(userNameEdit);
		}
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneEdit.setText(phoneNumber);
			selectTextEnd(phoneEdit);
		}

		// These calls put both panels into a known start state: tab chosen by loginType, no
		// messages, captcha rows hidden with suggestions cleared, spinners stopped, and login
		// buttons enabled only if the restored text already qualifies.
		updateTabSelection();
		showMessage(true, false, 0);
		showMessage(false, false, 0);
		setVerifyLayoutVisible(true, false);
		setVerifyLayoutVisible(false, false);
		setLoadingState(true, false);
		setLoadingState(false, false);
		updateUserNameLoginButton();
		updatePhoneLoginButton();
		setCaptchaState(true, false);
		setCaptchaState(false, false);

		// The grid shows the items in insertion order, Sina_Weibo, Renren, QQ and then Device,
		// which matches positions 0 to 3 in onItemClick; the Device item is added only when device
		// login is on.
		socialItems = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> qqMap = new HashMap<String, Object>();
		qqMap.put("ItemID", "QQ");
		qqMap.put("ItemImage", DrawableResources.social_qq);
		qqMap.put("ItemText", "QQ");
		HashMap<String, Object> tXmap = new HashMap<String, Object>();
		tXmap.put("ItemID", "Sina_Weibo");
		tXmap.put("ItemImage", DrawableResources.social_sina_weibo);
		tXmap.put("ItemText", "");
		HashMap<String, Object> rRmap = new HashMap<String, Object>();
		rRmap.put("ItemID", "Renren");
		rRmap.put("ItemImage", DrawableResources.social_renren);
		rRmap.put("ItemText", "");
		HashMap<String, Object> dEmap = new HashMap<String, Object>();
		dEmap.put("ItemID", "Device");
		dEmap.put("ItemImage", DrawableResources.social_device);
		dEmap.put("ItemText", "");
		socialItems.add(tXmap);
		socialItems.add(rRmap);
		socialItems.add(qqMap);
		if (SapiAccountManager.getInstance().isDeviceLoginEnabled())
			socialItems.add(dEmap);
		userNameSocialGrid.setOnItemClickListener(this);
		phoneSocialGrid.setOnItemClickListener(this);

		// Both grids get their own adapter over the same list and bind ItemImage and ItemText to
		// the image and text views of each cell.
		if (socialItems != null && socialItems.size() > 0) {
			userNameSocialGrid.setAdapter(new IconTextAdapter(this,
					socialItems, LayoutResources.social_grid_item, new String[] { "ItemImage",
							"ItemText" }, new int[] { IdResources.grid_item_image, IdResources.grid_item_text }));
			phoneSocialGrid.setAdapter(new IconTextAdapter(this,
					socialItems, LayoutResources.social_grid_item, new String[] { "ItemImage",
							"ItemText" }, new int[] { IdResources.grid_item_image, IdResources.grid_item_text }));
		}
	}

	/**
	 * The hidden panel is made INVISIBLE rather than GONE, so both scroll views keep their place
	 * in the layout.
	 */
	private void updateTabSelection() {
		if (loginType == 1) {
			userNameTab.setSelected(true);
			phoneTab.setSelected(false);
			userNameScroll.setVisibility(View.VISIBLE);
			phoneScroll.setVisibility(View.INVISIBLE);
		} else {
			userNameTab.setSelected(false);
			phoneTab.setSelected(true);
			userNameScroll.setVisibility(View.INVISIBLE);
			phoneScroll.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Passing true means a request has started: it locks the panel's fields and buttons, starts
	 * its spinner, shows the logging-in text and disables both tabs so loginType cannot change
	 * mid-request. Passing false undoes all of this. Both cases set loginInProgress to the same
	 * value.
	 */
	private void setInputEnabled(boolean userNameLogin, boolean enabled) {
		loginInProgress = enabled;
		if (userNameLogin) {
			if (enabled) {
				userNameEdit.setEnabled(false);
				passwordEdit.setEnabled(false);
				verifyCodeEdit.setEnabled(false);
				setLoadingState(true, true);
				userNameLoginButton.setEnabled(false);
				userNameSubmitText.setText(StringResources.logging_in);
				smsButton.setEnabled(false);
				phoneTab.setEnabled(false);
				userNameTab.setEnabled(false);
				// Clearing focus also hides the clear buttons through onFocusChange.
				passwordEdit.clearFocus();
				verifyCodeEdit.clearFocus();
				userNameEdit.clearFocus();
			} else {
				userNameEdit.setEnabled(true);
				passwordEdit.setEnabled(true);
				verifyCodeEdit.setEnabled(true);
				setLoadingState(true, false);
				userNameLoginButton.setEnabled(true);
				userNameSubmitText.setText(StringResources.login);
				smsButton.setEnabled(true);
				phoneTab.setEnabled(true);
				userNameTab.setEnabled(true);
			}
		} else {
			if (enabled) {
				phoneEdit.setEnabled(false);
				phoneCodeEdit.setEnabled(false);
				phoneVerifyEdit.setEnabled(false);
				setLoadingState(false, true);
				phoneLoginButton.setEnabled(false);
				phoneSubmitText.setText(StringResources.logging_in);
				phoneSmsButton.setEnabled(false);
				phoneTab.setEnabled(false);
				userNameTab.setEnabled(false);
				phoneCodeEdit.clearFocus();
				phoneVerifyEdit.clearFocus();
				phoneEdit.clearFocus();
			} else {
				phoneEdit.setEnabled(true);
				phoneCodeEdit.setEnabled(true);
				phoneVerifyEdit.setEnabled(true);
				setLoadingState(false, false);
				phoneLoginButton.setEnabled(true);
				phoneSubmitText.setText(StringResources.login);
				phoneSmsButton.setEnabled(true);
				phoneTab.setEnabled(true);
				userNameTab.setEnabled(true);
			}
		}
	}

	/**
	 * Each panel has its own icon and animation; the animation is started and stopped together
	 * with the icon's visibility.
	 */
	private void setLoadingState(boolean userNameLogin, boolean enabled) {
		if (userNameLogin) {
			if (enabled) {
				userNameLoadingIcon.setVisibility(View.VISIBLE);
				userNameLoadingAnim.start();
			} else {
				userNameLoadingIcon.setVisibility(View.INVISIBLE);
				userNameLoadingAnim.stop();
			}
		} else {
			if (enabled) {
				phoneLoadingIcon.setVisibility(View.VISIBLE);
				phoneLoadingAnim.start();
			} else {
				phoneLoadingIcon.setVisibility(View.INVISIBLE);
				phoneLoadingAnim.stop();
			}
		}
	}

	/**
	 * When the message is shown, the message layout's top margin is set to 0 because the message
	 * box sits above it; when hidden, the box is GONE and the margin goes back to
	 * message_margin_top. resId is ignored when the message is hidden, so callers pass 0.
	 */
	final void showMessage(boolean userNameLogin, boolean enabled, int resId) {
		if (userNameLogin) {
			if (enabled) {
				userNameMessageBox.setVisibility(View.VISIBLE);
				userNameMessageText.setText(resId);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) userNameMessageLayout
						.getLayoutParams();
				lp.topMargin = 0;
				userNameMessageLayout.setLayoutParams(lp);
			} else {
				userNameMessageBox.setVisibility(View.GONE);
				userNameMessageText.setText(null);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) userNameMessageLayout
						.getLayoutParams();
				lp.topMargin = (int) getResources().getDimension(
						DimenResources.message_margin_top);
				userNameMessageLayout.setLayoutParams(lp);
			}
			userNameMessageBox.invalidate();
			userNameMessageLayout.invalidate();
		} else {
			if (enabled) {
				phoneMessageBox.setVisibility(View.VISIBLE);
				phoneMessageText.setText(resId);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) phoneMessageLayout
						.getLayoutParams();
				lp.topMargin = 0;
				phoneMessageLayout.setLayoutParams(lp);
			} else {
				phoneMessageBox.setVisibility(View.GONE);
				phoneMessageText.setText(null);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) phoneMessageLayout
						.getLayoutParams();
				lp.topMargin = (int) getResources().getDimension(
						DimenResources.message_margin_top);
				phoneMessageLayout.setLayoutParams(lp);
			}
			phoneMessageBox.invalidate();
			phoneMessageLayout.invalidate();
		}
	}

	/**
	 * Showing the verify row makes the password or code row a middle row; hiding it makes that row
	 * the bottom row and drops the panel's captcha suggestion.
	 */
	final void setVerifyLayoutVisible(boolean userNameLogin, boolean visible) {
		if (userNameLogin) {
			if (visible) {
				verifyCodeLayout.setVisibility(View.VISIBLE);
				passwordLayout.setBackgroundResource(DrawableResources.input_middle_normal);
			} else {
				userNameSuggestion = null;
				verifyCodeLayout.setVisibility(View.GONE);
				passwordLayout.setBackgroundResource(DrawableResources.input_bottom_normal);
			}
		} else {
			if (visible) {
				phoneVerifyLayout.setVisibility(View.VISIBLE);
				phoneCodeLayout.setBackgroundResource(DrawableResources.input_middle_normal);
			} else {
				phoneSuggestion = null;
				phoneVerifyLayout.setVisibility(View.GONE);
				phoneCodeLayout.setBackgroundResource(DrawableResources.input_bottom_normal);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (loginInProgress || verifyInProgress)) {
			SapiAccountManager.getInstance().cancelRequest();
			setInputEnabled(loginType == 1, false);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, hiding both messages and clearing their text.
		showMessage(true, false, 0);
		showMessage(false, false, 0);
	}

	@Override
	protected final void onLeftButtonClick() {
		super.onLeftButtonClick();
		finish();
	}

	@Override
	protected final void onRightButtonClick() {
		super.onRightButtonClick();
		// Request code 1; onActivityResult passes the registered account's name, password and
		// tokens back as this activity's result.
		Intent intent = new Intent(this, PhoneRegistActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		final int id = v.getId();
		String username = null;
		String password = null;
		String captcha = null;
		String suggest = null;

		// Switching tabs changes only loginType and which panel is shown; each panel keeps its own
		// field contents.
		if (id == IdResources.user_name_tab) {
			loginType = 1;
			updateTabSelection();
		} else if (id == IdResources.phone_tab) {
			loginType = 2;
			updateTabSelection();
		} else if (id == IdResources.user_name_login_button) {
			username = userNameEdit.getEditableText().toString();
			password = passwordEdit.getEditableText().toString();
			captcha = verifyCodeEdit.getEditableText().toString();
			suggest = userNameSuggestion;
			// A user name with "@" that fails the email check is not sent; a message with arg1 1
			// is posted to the handler instead. For example "a@b" with no valid domain takes this
			// path, while "name" or a valid address goes on to login.
			boolean rename = CommonUtils.isNotEmpty(username)
					&& username.contains("@")
					&& !CommonUtils.isValidEmail(username);
			if (rename) {
				handler.sendMessage(handler.obtainMessage(1, 1, 1, null));
			} else {
				// A login that is still running is cancelled before the new one starts, so only
				// the latest callback reports.
				if (loginInProgress)
					SapiAccountManager.getInstance().cancelRequest();
				userNameCallback = new LoginPrimaryCallback(this, true);
				boolean result = false;
				// The suggestion and the captcha are sent together or not at all; with no stored
				// suggestion both arguments are null, even if the captcha field has text.
				result = SapiAccountManager.getInstance().login(userNameCallback, false,
						username, password,
						CommonUtils.isNotEmpty(suggest) ? suggest : null,
						CommonUtils.isNotEmpty(suggest) ? captcha : null);
				// The panel is locked only when login reports that the request started; otherwise
				// the form stays as it is.
				if (result) {
					showMessage(true, false, 0);
					setTabBackgrounds(true);
					setInputEnabled(true, true);
				}
			}
		} else if (id == IdResources.phone_login_button) {
			username = phoneEdit.getEditableText().toString();
			password = phoneCodeEdit.getEditableText().toString();
			captcha = phoneVerifyEdit.getEditableText().toString();
			suggest = phoneSuggestion;
			boolean rename = CommonUtils.isNotEmpty(username)
					&& username.contains("@")
					&& !(username != null && username.length() > 0);
			if (rename) {
				handler.sendMessage(handler.obtainMessage(1, 0, 1, null));
			} else {
				if (loginInProgress)
					SapiAccountManager.getInstance().cancelRequest();
				// The same callback field and class as the user-name branch are used, with false
				// so handleLoginResult updates the phone panel; the second argument to login is
				// true for this panel.
				userNameCallback = new LoginPrimaryCallback(this, false);
				boolean result = false;
				result = SapiAccountManager.getInstance().login(userNameCallback, true,
						username, password,
						CommonUtils.isNotEmpty(suggest) ? suggest : null,
						CommonUtils.isNotEmpty(suggest) ? captcha : null);
				if (result) {
					showMessage(false, false, 0);
					setTabBackgrounds(false);
					setInputEnabled(false, true);
					// Repeats the focus clearing already done by setInputEnabled(false, true).
					phoneEdit.clearFocus();
					phoneCodeEdit.clearFocus();
					phoneVerifyEdit.clearFocus();
				}
			}
		} else if (id == IdResources.password_clear_button) {
			passwordEdit.setText("");
		} else if (id == IdResources.phone_code_clear_button) {
			phoneCodeEdit.setText("");
		} else if (id == IdResources.user_name_clear_button) {
			userNameEdit.setText("");
		} else if (id == IdResources.phone_clear_button) {
			phoneEdit.setText("");
		} else if (id == IdResources.captcha_refresh_button) {
			requestSmsCode(true, userNameSuggestion);
		} else if (id == IdResources.phone_captcha_refresh_button) {
			requestSmsCode(false, phoneSuggestion);
		} else if (id == IdResources.forget_pwd_button || id == IdResources.phone_forget_pwd_button) {
			Intent intent = new Intent(this, ForgetPwdActivity.class);
			intent.putExtra("url",
					"http://wappass.baidu.com/passport/getpass?adapter=apps");
			startActivity(intent);
		}

	}

	/**
	 * Any running captcha request is cancelled first. The spinner is shown only when
	 * requestVerifyImage reports the request started; the answer arrives in
	 * handleVerifyImageResult for the panel chosen by username.
	 */
	private void requestSmsCode(boolean username, String suggest) {
		if (verifyInProgress)
			SapiAccountManager.getInstance().cancelRequest();
		phoneCallback = new LoginSecondaryCallback(this, username);
		if (SapiAccountManager.getInstance().requestVerifyImage(phoneCallback, suggest)) {
			setCaptchaState(username, true);
		}
	}

	/**
	 * The spinner and the captcha image take each other's place: starting hides the image (GONE)
	 * and stopping shows it again. verifyInProgress is shared by both panels.
	 */
	final void setCaptchaState(boolean userNameLogin, boolean enabled) {
		verifyInProgress = enabled;
		if (userNameLogin) {
			if (enabled) {
				userNameProgressImage.setVisibility(View.VISIBLE);
				userNameProgressAnim.start();
				userNameCaptcha.setVisibility(View.GONE);
			} else {
				userNameProgressImage.setVisibility(View.GONE);
				userNameProgressAnim.stop();
				userNameCaptcha.setVisibility(View.VISIBLE);
			}
		} else {
			if (enabled) {
				phoneProgressImage.setVisibility(View.VISIBLE);
				phoneProgressAnim.start();
				phoneCaptcha.setVisibility(View.GONE);
			} else {
				phoneProgressImage.setVisibility(View.GONE);
				phoneProgressAnim.stop();
				phoneCaptcha.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void beforeTextChanged(
			CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(
			CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Fields are told apart by comparing Editable identity with each field's current Editable.
		if (s == userNameEdit.getEditableText()) {

			// stripSpaces may call setText, which runs this watcher again on the text without
			// spaces; that nested pass finds no space, so the recursion stops after one level.
			stripSpaces(userNameEdit, s);
			String string = s != null ? s.toString() : "";
			// The clear button shows only while the field has focus and holds more than
			// whitespace, e.g. "ab" shows it and an empty field hides it.
			userNameClearButton.setVisibility(userNameEdit.isFocused()
					&& string.trim().length() > 0 ? View.VISIBLE : View.GONE);

			updateUserNameLoginButton();

		} else if (s == passwordEdit.getEditableText()) {

			stripSpaces(passwordEdit, s);
			// Spaces are removed here before the blank check, so text made only of spaces counts
			// as empty.
			String string = (s != null ? s.toString().replace(" ", "") : "");
			passwordClearButton.setVisibility(passwordEdit.isFocused()
					&& string.trim().length() > 0 ? View.VISIBLE : View.GONE);

			updateUserNameLoginButton();

		} else if (s == verifyCodeEdit.getEditableText()) {

			// The captcha fields have no clear button; their text only affects whether the login
			// button is enabled.
			stripSpaces(verifyCodeEdit, s);
			updateUserNameLoginButton();

		} else if (s == phoneEdit.getEditableText()) {

			stripSpaces(phoneEdit, s);
			String string = s != null ? s.toString() : "";
			phoneClearButton.setVisibility(phoneEdit.isFocused()
					&& string.trim().length() > 0 ? View.VISIBLE : View.GONE);

			updatePhoneLoginButton();

		} else if (s == phoneCodeEdit.getEditableText()) {

			stripSpaces(phoneCodeEdit, s);
			String string = s != null ? s.toString() : "";
			phoneCodeClearButton.setVisibility(phoneCodeEdit.isFocused()
					&& string.trim().length() > 0 ? View.VISIBLE : View.GONE);

			updatePhoneLoginButton();

		} else if (s == phoneVerifyEdit.getEditableText()) {

			stripSpaces(phoneVerifyEdit, s);
			updatePhoneLoginButton();

		}
	}

	/**
	 * 光标移到文本末尾
	 */
	private static void selectTextEnd(EditText editText) {
		// The cursor is moved to the end so typing continues after the restored value; empty text
		// is left as it is.
		if (editText != null) {
			String text = editText.getEditableText().toString();
			if (text.length() > 0)
				editText.setSelection(text.length());
		}
	}

	/**
	 * 去除输入框里的空格
	 */
	private static void stripSpaces(EditText editText, Editable editable) {
		// Removes every space and moves the cursor back by one to make up for the removed
		// character. Example: typing a space after "ab" gives "ab " with the cursor at 3; the text
		// becomes "ab" and the cursor goes to min(2, 2) = 2. With the cursor at 0 or 1, no
		// selection is set.
		String string = (editable != null ? editable.toString() : "");
		if (string.contains(" ")) {
			int position = editText.getSelectionStart();
			editText.setText(string.replace(" ", ""));
			if (position > 1)
				editText.setSelection(Math.min(position - 1, editText.length()));
		}
	}

	/**
	 * 更新用户名登录按钮
	 */
	private void updateUserNameLoginButton() {
		// The button is enabled when the name is non-empty, the password passes
		// CommonUtils.isValidPassword, and the captcha row is either GONE or has text; e.g. a name
		// and a valid password with the row shown but an empty captcha leave it disabled.
		String username = userNameEdit.getEditableText().toString();
		String password = passwordEdit.getEditableText().toString();
		String verify = verifyCodeEdit.getEditableText().toString();
		int vis = verifyCodeLayout.getVisibility();
		if (CommonUtils.isNotEmpty(username) && CommonUtils.isValidPassword(password)
				&& (vis == View.GONE || CommonUtils.isNotEmpty(verify))) {
			userNameLoginButton.setEnabled(true);
		} else {
			userNameLoginButton.setEnabled(false);
		}
	}

	/**
	 * 更新移动手机登录按钮
	 */
	private void updatePhoneLoginButton() {

		// The same rule as the user-name panel, applied to the phone number, the code field and
		// the phone captcha row.
		String phonenumber = phoneEdit.getEditableText().toString();
		String phonecode = phoneCodeEdit.getEditableText().toString();
		String verify = phoneVerifyEdit.getEditableText().toString();
		int vis = phoneVerifyLayout.getVisibility();
		if (CommonUtils.isNotEmpty(phonenumber)
				&& CommonUtils.isValidPassword(phonecode)
				&& (vis == View.GONE || CommonUtils.isNotEmpty(verify))) {
			phoneLoginButton.setEnabled(true);
		} else {
			phoneLoginButton.setEnabled(false);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		final int id = v.getId();
		// On focus, a field's clear button shows only if it has text; on losing focus it is always
		// hidden.
		if (id == IdResources.user_name_edit) {
			if (hasFocus) {
				Editable edit = userNameEdit.getEditableText();
				userNameClearButton.setVisibility(edit != null ? edit
						.toString().length() > 0 ? View.VISIBLE : View.GONE
						: View.GONE);
			} else {
				userNameClearButton.setVisibility(View.GONE);
			}
		} else if (id == IdResources.password_edit) {
			if (hasFocus) {
				Editable edit = passwordEdit.getEditableText();
				passwordClearButton.setVisibility(edit != null ? edit
						.toString().length() > 0 ? View.VISIBLE : View.GONE
						: View.GONE);
			} else {
				passwordClearButton.setVisibility(View.GONE);
			}
		} else if (id == IdResources.phone_edit) {
			// The phone panel hides its clear buttons with INVISIBLE, keeping their space, while
			// the user-name panel uses GONE.
			if (hasFocus) {
				Editable edit = phoneEdit.getEditableText();
				phoneClearButton.setVisibility(edit != null ? edit.toString()
						.length() > 0 ? View.VISIBLE : View.INVISIBLE
						: View.INVISIBLE);
			} else {
				phoneClearButton.setVisibility(View.INVISIBLE);
			}
		} else if (id == IdResources.phone_code_edit) {
			if (hasFocus) {
				Editable edit = phoneCodeEdit.getEditableText();
				phoneCodeClearButton.setVisibility(edit != null ? edit
						.toString().length() > 0 ? View.VISIBLE : View.INVISIBLE
						: View.INVISIBLE);
			} else {
				phoneCodeClearButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 处理补填用户名后返回的结果
		 */
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				// Request 2 returns from the fill-user-name screen. With RESULT_OK, the name,
				// bduss, ptoken and stoken come from the returned extras and the rest from
				// pendingUser.
				LoginResult pendingUser = this.pendingUser;
				// 从Intent中填充参数
				Bundle extra = data.getExtras();
				Intent intent = new Intent();
				Bundle params = new Bundle();
				params.putString("username", extra.getString("username"));
				// The password is read again from the field of the current panel, so it must still
				// hold what was sent at login.
				if (loginType == 1) {
					params.putString("password", passwordEdit.getEditableText()
							.toString());
				} else {
					params.putString("password", phoneCodeEdit
							.getEditableText().toString());
				}
				params.putString("uid", pendingUser.uid);
				params.putString("bduss", extra.getString("bduss"));
				params.putString("email", pendingUser.email);
				params.putString("ptoken", extra.getString("ptoken"));
				params.putString("stoken", extra.getString("stoken"));
				params.putString("auth", pendingUser.auth);
				params.putString("weakpass", "" + pendingUser.weakPass);
				intent.putExtras(params);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// If the user cancels filling the name, the account is still returned as
				// RESULT_OK, built only from pendingUser and with no "username" key.
				LoginResult pendingUser = this.pendingUser;
				// 从Intent中填充参数
				Intent intent = new Intent();
				Bundle params = new Bundle();
				if (loginType == 1) {
					params.putString("password", passwordEdit.getEditableText()
							.toString());
				} else {
					params.putString("password", phoneCodeEdit
							.getEditableText().toString());
				}
				params.putString("uid", pendingUser.uid);
				params.putString("bduss", pendingUser.bduss);
				params.putString("email", pendingUser.email);
				params.putString("ptoken", pendingUser.ptoken);
				params.putString("stoken", pendingUser.stoken);
				params.putString("auth", pendingUser.auth);
				params.putString("weakpass", "" + pendingUser.weakPass);
				intent.putExtras(params);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}

		else if (requestCode == 1) {
			// Request 1 returns from registration. uid, email, auth and weakpass are put as null
			// because registration returns none of them; anything but RESULT_OK leaves this
			// activity open.
			if (resultCode == Activity.RESULT_OK) {
				// 从Intent中填充参数
				Bundle params = data.getExtras();
				String username = params.getString("username");
				String password = params.getString("password");
				String bduss = params.getString("bduss");
				String ptoken = params.getString("ptoken");
				String stoken = params.getString("stoken");

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("username", username);
				bundle.putString("password", password);
				bundle.putString("uid", null);
				bundle.putString("bduss", bduss);
				bundle.putString("email", null);
				bundle.putString("ptoken", ptoken);
				bundle.putString("stoken", stoken);
				bundle.putString("auth", null);
				bundle.putString("weakpass", null);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} else if (requestCode == 3) {
			// Request 3 returns from the social login screen; success ends this activity with an
			// empty result intent.
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			}
		}

		// Every result, including the codes handled above, is also passed to the social SDK
		// objects when they exist, so their own request codes reach them.
		if (socialAuth != null)
			socialAuth.onActivityResult(requestCode, resultCode, data);
		if (qqAuth != null)
			qqAuth.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent, View view, int position, long id) {
		// The intent is used only by the Renren and default branches, which pass the social type
		// and start the social login screen with request code 3.
		Intent intent = new Intent(this, SocialLoginAcitivity.class);
		switch (position) {
		case 0: // 新浪微博登陆
			// Weibo authorisation runs through socialAuth, and its result arrives in a
			// LoginSocialListener for this activity.
			socialAuth = new WeiboAuthHandler(this,
					"", "http://www.baidu.com");
			socialAuth.authorize(new LoginSocialListener(this));
			break;
		case 1: // 人人网登陆
			intent.putExtra("sapi_social_type",
					SocialType.RENREN.getValue());
			startActivityForResult(intent, 3);
			break;
		case 2: // QQ登陆
			qqAuth = com.tencent.tauth.Tencent.createInstance("",
					getApplicationContext());
			// Without a valid session the QQ login starts with the listed scopes; with one, the
			// session is logged out and its resources released, and no login is started.
			if (!qqAuth.isSessionValid()) {
				LoginQqListener listener = new LoginQqListener(this);
				qqAuth.login(this, "get_user_info,get_simple_userinfo"
						+ ",get_user_profile", listener);
			} else {
				CookieSyncManager.createInstance(this);
				qqAuth.logout(this);
				qqAuth.releaseResource();
			}
			break;
		case 3: // 设备登陆
			// The inherited dialog is shown before device login starts, and a LoginCallback for
			// this activity receives the result.
			dialog.show();
			SapiAccountManager.getInstance().deviceLogin(new LoginCallback(this));
			break;
		// Positions beyond the known items open the social login screen with the unknown social
		// type.
		default:
			intent.putExtra("sapi_social_type",
					SocialType.UNKNOWN.getValue());
			startActivityForResult(intent, 3);
		}
	}
}
