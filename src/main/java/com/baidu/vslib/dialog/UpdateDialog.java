/*
 * Plain Dialog subclass for the update prompt that offers only Dialog's two constructors.
 */
package com.baidu.vslib.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 升级对话框
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
    }

    /**
     * theme is a style resource id and goes straight to Dialog.
     */
    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }
}
