/* Stand-in for the account SDK's Weibo SSO listener. */
package com.baidu.sapi2.sso.sina.auth;

import android.os.Bundle;

public interface SinaAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onError(SinaAuthException e);
}
