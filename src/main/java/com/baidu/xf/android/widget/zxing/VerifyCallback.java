/*
 * Reports the outcome of the QR login started by ConfirmClickListener. It first dismisses the
 * activity's dialog, then maps the result code to a message. Code 0 shows a success toast and
 * closes the screen. Codes 1, 2, 3 and -103 each show their own status text and leave the screen
 * open for a retry. Code 160102 sets the refusal text and closes the screen, and any other code
 * shows the generic verify-failed text.
 */
package com.baidu.xf.android.widget.zxing;

import android.view.View;
import android.widget.Toast;

import com.baidu.sapi2.SapiCallback;
import com.baidu.sapi2.StringResources;

final class VerifyCallback implements SapiCallback {

  /**
   * The activity is reached through this listener's package-private field.
   */
  private final ConfirmClickListener owner;

  VerifyCallback(final ConfirmClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(final int resultCode, final Object content) {
    owner.activity.dialog.dismiss();
    switch (resultCode) {
    case 0:
      Toast.makeText(owner.activity, StringResources.login_succeeded, Toast.LENGTH_SHORT).show();
      owner.activity.finish();
      break;
    case 1:
      owner.activity.statusText.setVisibility(View.VISIBLE);
      owner.activity.statusText.setText(StringResources.qrcode_error);
      break;
    case 2:
      owner.activity.statusText.setVisibility(View.VISIBLE);
      owner.activity.statusText.setText(StringResources.qrcode_expired);
      break;
    case 3:
      owner.activity.statusText.setVisibility(View.VISIBLE);
      owner.activity.statusText.setText(StringResources.qrcode_used);
      break;
    case -103:
      owner.activity.statusText.setVisibility(View.VISIBLE);
      owner.activity.statusText.setText(StringResources.invalid_qrcode);
      break;
    case 160102:
      owner.activity.statusText.setVisibility(View.VISIBLE);
      owner.activity.statusText.setText(StringResources.login_refused);
      owner.activity.finish();
      break;
    default:
      // 其他的没有对应文案，统一默认显示"验证失败"
      owner.activity.statusText.setVisibility(View.VISIBLE);
      owner.activity.statusText.setText(StringResources.verify_failed);
    }

  }

}
