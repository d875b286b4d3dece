/*
 * Dialog that will not show while its activity is finishing. Through showOnce, it also will not
 * show while another dialog with the same tag is open. Tags live in a static set shared by every
 * instance: showOnce records the tag before showing, and dismiss removes it, so a tag stays
 * blocked until its dialog is dismissed.
 */
package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.baidu.gamebox.R;

import java.util.HashSet;

public final class SingleInstanceDialog extends Dialog {
    private static HashSet<String> showingTags = new HashSet<String>();

    private String tag;

    private Activity activity;

    SingleInstanceDialog(Activity a, byte unused) {
        this(a);
    }

    private SingleInstanceDialog(Activity a) {
        super(a, R.style.Dialog);
        activity = a;
    }

    @Override
    public final void show() {
        if (!activity.isFinishing()) {
            super.show();
        }
    }

    public final void showOnce(String t) {
        if (activity.isFinishing()) {
            return;
        }
        if (showingTags.contains(t)) {
            return;
        }
        try {
            tag = t;
            showingTags.add(tag);
            show();
        } catch (Exception e) {
            // The tag is released so later dialogs with it can still show.
            showingTags.remove(tag);
            tag = null;
        }
    }

    public final void show(String t) {
        showOnce(t);
    }

    @Override
    public final void dismiss() {
        // A dialog shown only through plain show() has no tag, so dismissing it leaves the set
        // unchanged.
        if (!TextUtils.isEmpty(tag) && showingTags.contains(tag)) {
            showingTags.remove(tag);
        }
        super.dismiss();
    }

    public final boolean isCheckBoxChecked() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.check_box);
        return checkBox.isChecked();
    }
}
