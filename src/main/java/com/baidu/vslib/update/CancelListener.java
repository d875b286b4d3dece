package com.baidu.vslib.update;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final CheckTask owner;

    CancelListener(final CheckTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.cancel(true);
    }
}
