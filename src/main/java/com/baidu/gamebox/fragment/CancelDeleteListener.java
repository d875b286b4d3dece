/*
 * Dialog button handler that closes the owning fragment's progress dialog, reached through the
 * delete listener, its adapter and the fragment.
 */
package com.baidu.gamebox.fragment;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;

    CancelDeleteListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        owner.adapter.fragment.progressDialog.dismiss();
    }
}
