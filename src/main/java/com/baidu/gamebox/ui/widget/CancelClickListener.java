package com.baidu.gamebox.ui.widget;

import android.content.DialogInterface;

/**
 * Dialog button handler that just dismisses the dialog, whichever button index is passed to
 * onClick.
 */
final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

    final AppListItemButton button;

    CancelClickListener(AppListItemButton appListItemButton) {
        button = appListItemButton;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
