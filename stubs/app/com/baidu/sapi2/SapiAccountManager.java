/* Stand-in for the account SDK's SapiAccountManager (the passport sign-in service): accounts, SMS codes and sessions live in memory for the process; each request is answered from what it is given, on the main thread as a server answer would arrive, and the SMS text is written to the log. */
package com.baidu.sapi2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.sapi2.model.LoginResult;
import com.baidu.sapi2.model.SmsLoginResult;
import com.baidu.sapi2.model.response.SapiResponse;
import com.baidu.sapi2.social.config.SocialType;
import com.baidu.sapi2.social.model.SocialResponse;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SapiAccountManager {
    private static final String TAG = "SapiAccountManager";
    private static final String PASS_URL = "http://passport.example/";
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    private final Map<String, Account> byName = new HashMap<String, Account>();
    private final Map<String, Account> byPhone = new HashMap<String, Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Set<String> usedSigns = new HashSet<String>();
    private final Random random = new Random();
    private Handler handler;

    private static final class Account {
        String username;
        String phone;
        String password;
        String uid;
        String bduss;
        String ptoken;
        String stoken;
    }

    protected SapiAccountManager() {
    }

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    private synchronized boolean answer(final SapiCallback callback, final int code, final Object result) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            public void run() {
                callback.onResult(code, result);
            }
        });
        return true;
    }

    public synchronized void cancelRequest() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void cancelLogin() {
        cancelRequest();
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private LoginResult signIn(Account account) {
        account.bduss = UUID.randomUUID().toString();
        account.ptoken = UUID.randomUUID().toString();
        account.stoken = UUID.randomUUID().toString();
        sessions.put(account.bduss, account);
        LoginSession.getInstance().start(account.uid,
                account.username != null ? account.username : account.phone, account.bduss, account.ptoken);
        return result(account);
    }

    private static LoginResult result(Account account) {
        LoginResult result = new LoginResult();
        result.username = account.username;
        result.uid = account.uid;
        result.email = CommonUtils.isValidEmail(account.username) ? account.username : null;
        result.bduss = account.bduss;
        result.ptoken = account.ptoken;
        result.stoken = account.stoken;
        result.auth = account.ptoken;
        result.weakPass = account.password.length() < 8;
        return result;
    }

    private Account addAccount(String username, String phone, String password) {
        Account account = new Account();
        account.username = username;
        account.phone = phone;
        account.password = password;
        account.uid = String.valueOf(1000 + byName.size() + byPhone.size());
        if (username != null) {
            byName.put(username, account);
        }
        if (phone != null) {
            byPhone.put(phone, account);
        }
        return account;
    }

    private void sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        Log.i(TAG, "SMS to " + phone + ": " + code);
    }

    /** A first sign-in under a new name opens the account with the password given. */
    public synchronized boolean login(SapiCallback callback, boolean phone, String account, String password,
            String vcodeStr, String vcode) {
        if (!CommonUtils.isNotEmpty(account) || (phone && !isPhone(account))) {
            return answer(callback, 1, null);
        }
        if (!CommonUtils.isNotEmpty(password)) {
            return answer(callback, 4, null);
        }
        Account known = phone ? byPhone.get(account) : byName.get(account);
        if (known == null) {
            known = phone ? addAccount(null, account, password) : addAccount(account, null, password);
        } else if (!known.password.equals(password)) {
            return answer(callback, 4, null);
        }
        return answer(callback, 0, signIn(known));
    }

    public boolean requestVerifyImage(SapiCallback callback, String vcodeStr) {
        return getVerifyImage(callback, vcodeStr);
    }

    /** The captcha image: the code's text drawn on a plain ground, as PNG bytes. */
    public boolean getVerifyImage(SapiCallback callback, String vcodeStr) {
        if (!CommonUtils.isNotEmpty(vcodeStr)) {
            return answer(callback, 1, null);
        }
        // This stub draws the vcodeStr text itself as the captcha picture, whereas the account SDK
        // loads the captcha image for that code from the passport server.
        Bitmap bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(24);
        canvas.drawText(vcodeStr, 8, 30, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return answer(callback, 0, out.toByteArray());
    }

    public boolean isDeviceLoginEnabled() {
        return false;
    }

    public void deviceLogin(SapiCallback callback) {
        answer(callback, -1, null);
    }

    public synchronized boolean checkRegistInfo(SapiCallback callback, String phone, String username, String password) {
        int code = 0;
        if (!CommonUtils.isNotEmpty(username)) {
            code = 110003;
        } else if (username.contains("@") && !CommonUtils.isValidEmail(username)) {
            code = 1;
        } else if (!CommonUtils.isValidPassword(password)) {
            code = 110012;
        } else if (!isPhone(phone)) {
            code = 130019;
        } else if (byName.containsKey(username)) {
            code = 130007;
        } else if (byPhone.containsKey(phone)) {
            code = 130020;
        }
        return answer(callback, code, null);
    }

    /** Sends the SMS code that SmsCodeActivity then verifies. */
    public synchronized boolean regist(SapiCallback callback, String phone, String vcodeStr, String vcode) {
        return sendSmsCode(callback, phone);
    }

    public synchronized boolean sendSmsCode(SapiCallback callback, String phone) {
        if (!isPhone(phone)) {
            return answer(callback, 130019, null);
        }
        sendCode(phone);
        return answer(callback, 0, null);
    }

    /** A right code signs in the phone's account, opening it with the name and password given. */
    public synchronized boolean verifySmsCode(SapiCallback callback, String phone, String smsCode, String username,
            String password) {
        String sent = smsCodes.get(phone);
        if (sent == null) {
            return answer(callback, 130004, null);
        }
        if (!sent.equals(smsCode)) {
            return answer(callback, 130003, null);
        }
        smsCodes.remove(phone);
        Account account = byPhone.get(phone);
        if (account == null) {
            if (username != null && byName.containsKey(username)) {
                return answer(callback, 110003, null);
            }
            account = addAccount(username, phone, password != null ? password : "");
        }
        LoginResult login = signIn(account);
        SmsLoginResult result = new SmsLoginResult();
        result.bduss = login.bduss;
        result.ptoken = login.ptoken;
        result.stoken = login.stoken;
        return answer(callback, 0, result);
    }

    public synchronized boolean phoneRegist(SapiCallback callback, String phone, String vcodeStr, String password) {
        int code = 0;
        if (!isPhone(phone)) {
            code = 130019;
        } else if (byPhone.containsKey(phone)) {
            code = 130020;
        } else if (!CommonUtils.isValidPassword(password)) {
            code = 110012;
        }
        return answer(callback, code, null);
    }

    public boolean phoneLogin(SapiCallback callback, String phone, String vcodeStr, String vcode) {
        return sendSmsCode(callback, phone);
    }

    public synchronized boolean submitUname(SapiCallback callback, String bduss, String ptoken, String uname) {
        Account account = sessions.get(bduss);
        int code = 0;
        if (account == null || !account.ptoken.equals(ptoken)) {
            code = 160107;
        } else if (account.username != null) {
            code = 160106;
        } else if (uname == null || uname.length() > 14) {
            code = 160110;
        } else if (!uname.matches("[\\w\\u4e00-\\u9fa5]+")) {
            code = 160105;
        } else if (byName.containsKey(uname)) {
            code = 160104;
        }
        if (code != 0) {
            return answer(callback, code, null);
        }
        account.username = uname;
        byName.put(uname, account);
        return answer(callback, 0, result(account));
    }

    public synchronized void qrLogin(SapiCallback callback, String sign, String cmd, String displayName) {
        if (!CommonUtils.isNotEmpty(sign) || !CommonUtils.isNotEmpty(cmd)) {
            answer(callback, -103, null);
        } else if (!LoginSession.getInstance().isLogin()) {
            answer(callback, 160102, null);
        } else if (!usedSigns.add(sign)) {
            answer(callback, 3, null);
        } else {
            answer(callback, 0, null);
        }
    }

    public String getSocialLoginUrl(SocialType type) {
        return PASS_URL + "phoenix/account/startlogin?type=" + type.getType();
    }

    public String getSocialSsoLoginUrl(SocialType type, String accessToken, String osUid) {
        return getSocialLoginUrl(type) + "&access_token=" + accessToken + "&osuid=" + osUid;
    }

    public String getSocialDoneUrl() {
        return PASS_URL + "phoenix/account/afterauth";
    }

    public String getLinkLoginUrl() {
        return PASS_URL + "phoenix/account/linklogin";
    }

    public String getLoginBindUrl() {
        return PASS_URL + "phoenix/account/ssologin";
    }

    public String getPassUrl() {
        return PASS_URL + "wap/fillprofile";
    }

    public String getFillProfileDoneUrl() {
        return PASS_URL + "wap/fillprofile/done";
    }

    public String getBdussCookie(String bduss) {
        return "BDUSS=" + bduss + "; domain=passport.example; path=/";
    }

    public String getPtokenCookie(String ptoken) {
        return "PTOKEN=" + ptoken + "; domain=passport.example; path=/";
    }

    private static String field(String html, String name) {
        Matcher m = Pattern.compile(name + "\\W+([^\"'<&]*)").matcher(html);
        return m.find() ? m.group(1).trim() : null;
    }

    /** The done page names its outcome as errno and errmsg. */
    public SocialResponse parseSocialResponse(String html, SocialType type) {
        String errno = field(html, "errno");
        if (errno == null || !errno.matches("-?\\d+")) {
            return new SocialResponse(-100, null);
        }
        return new SocialResponse(Integer.parseInt(errno), field(html, "errmsg"));
    }

    /** The done page names its outcome as resultcode and resultmsg. */
    public SapiResponse parseProfileResult(String html) {
        String code = field(html, "resultcode");
        if (code == null || !code.matches("-?\\d+")) {
            return new SapiResponse(-100, null);
        }
        return new SapiResponse(Integer.parseInt(code), field(html, "resultmsg"));
    }
}
