/*
 * Click listener for the reload button that runs loadLoginPage again, choosing once more between
 * the SSO and plain login URLs.
 */
package com.baidu.sapi2.ui;

import android.view.View;

final class SocialLoginClickListener implements View.OnClickListener {
    final SocialLoginAcitivity activity;

    SocialLoginClickListener(SocialLoginAcitivity activity) {
        this.activity = activity;
    }

    public final void onClick(View paramView) {
        activity.loadLoginPage();
    }
}
