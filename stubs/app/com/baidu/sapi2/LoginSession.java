/* Stand-in for the account SDK's LoginSession: the account signed in through SapiAccountManager, kept for the process. */
package com.baidu.sapi2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LoginSession {
    private static final LoginSession INSTANCE = new LoginSession();
    private final Map<String, String> userData = new HashMap<String, String>();

    public static LoginSession getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isLogin() {
        return userData.get("bduss") != null;
    }

    public synchronized String getUserData(String key) {
        return userData.get(key);
    }

    public void fetchDisplayName(DisplayNameListener listener, Context context) {
        listener.onDisplayName(getUserData("displayname"));
    }

    synchronized void start(String uid, String displayName, String bduss, String ptoken) {
        userData.clear();
        userData.put("uid", uid);
        userData.put("displayname", displayName);
        userData.put("bduss", bduss);
        userData.put("ptoken", ptoken);
    }
}
