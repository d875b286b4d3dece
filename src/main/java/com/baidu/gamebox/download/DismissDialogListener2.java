/*
 * Button listener that dismisses the clicked dialog, ignoring which button fired.
 */
package com.baidu.gamebox.download;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
