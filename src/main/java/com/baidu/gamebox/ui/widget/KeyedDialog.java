/*
 * Dialog using the app's Dialog style. It does not show over a finishing activity, and on dismiss
 * it removes its key from a static set of pending keys shared by every instance.
 */
package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.baidu.gamebox.R;

import java.util.HashSet;

public final class KeyedDialog extends Dialog {

    /**
     * 界面所处的Activity
     */
    private Activity activity;
    /**
     * 当前Dialog的key
     */
    private String key;

    /**
     * 正在显示的Dialog的key集合
     */
    private static HashSet<String> pendingKeys = new HashSet<String>();

    KeyedDialog(Activity activity, byte b) {
        this(activity);
    }

    private KeyedDialog(Activity activity) {
        super(activity, R.style.Dialog);
        this.activity = activity;
    }

    @Override
    public final void show() {
        // The show is skipped once the activity is finishing, so no dialog is attached to a window
        // that is being torn down.
        if (!activity.isFinishing()) {
            super.show();
        }
    }

    @Override
    public final void dismiss() {
        if (!TextUtils.isEmpty(key) && pendingKeys.contains(key)) {
            pendingKeys.remove(key);
        }
        super.dismiss();
    }

    public final boolean isCheckBoxChecked() {
        // Precondition: the dialog's content contains a CheckBox with the id check_box.
        CheckBox notHint = (CheckBox) findViewById(R.id.check_box);
        return notHint.isChecked();
    }
}
