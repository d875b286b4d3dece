package com.baidu.sapi2.ui;

import com.baidu.sapi2.SapiCallback;

final class LoginPrimaryCallback implements SapiCallback {
    final LoginActivity activity;
    private int flag;

    public LoginPrimaryCallback(LoginActivity activity, boolean enabled) {
        this.activity = activity;
        flag = 0;
        flag = enabled ? 1 : 0;
    }

    @Override
    public final void onResult(int i, Object obj) {

        // 只处理当前请求的回调
        if (this == activity.userNameCallback) {

            // what 1 routes to handleLoginResult. flag rides in arg1, which LoginHandler turns back
            // into a boolean.
            activity.handler.sendMessage(activity.handler.obtainMessage(1, flag, i, obj));
        }
    }

}
