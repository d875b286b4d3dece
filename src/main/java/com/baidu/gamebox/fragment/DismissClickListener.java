/*
 * Dialog button handler that only closes the dialog; unlike ConfirmClickListener, it leaves the
 * expanded row and the stored app info untouched.
 */
package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final DeleteClickListener2 host;

    DismissClickListener(DeleteClickListener2 helper) {
        this.host = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
