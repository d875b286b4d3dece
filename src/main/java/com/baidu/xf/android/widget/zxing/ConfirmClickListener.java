/*
 * Handles the positive button of the confirm dialog. It splits the scanned text into key=value
 * pairs and checks for sign, cmd and an error flag. When these pass, it shows the activity's
 * dialog and starts a QR login through SapiAccountManager, with a VerifyCallback that reports back
 * to the same activity.
 */
package com.baidu.xf.android.widget.zxing;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.StringResources;

import java.util.LinkedHashMap;
import java.util.Map;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
  /**
   * Package-private so VerifyCallback can reach the activity through this listener.
   */
  final CaptureActivity activity;

  ConfirmClickListener(final CaptureActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    // 解析二维码中的参数
    final Map<String, String> params = new LinkedHashMap<String, String>();
    // Splits on '&', then on '='; "sign=ab&cmd=go&x" gives sign→ab, cmd→go and x→"". For "a=b=c"
    // only "b" is kept, and a repeated key keeps its last value.
    for (final String temp : activity.result.getText().split("&")) {
      final String[] p = temp.split("=");
      if (p.length > 1) {
        params.put(p[0], p[1]);
      }
      else if (p.length == 1) {
        params.put(p[0], "");
      }
    }

    if (TextUtils.isEmpty(params.get("sign"))
        || TextUtils.isEmpty(params.get("cmd"))) {
      activity.statusText.setVisibility(View.VISIBLE);
      activity.statusText.setText(StringResources.invalid_qrcode);
    }
    else {
      // A missing or "0" error value means the code reports no error; any other value shows the QR
      // error text without contacting the server.
      if (TextUtils.isEmpty(params.get("error"))
          || params.get("error").equals("0")) {
        activity.dialog.show();
        SapiAccountManager.getInstance().qrLogin(new VerifyCallback(this),
            params.get("sign"), params.get("cmd"), activity.displayName);
      }
      else {
        activity.statusText.setVisibility(View.VISIBLE);
        activity.statusText.setText(StringResources.qrcode_error);
      }
    }
  }
}
