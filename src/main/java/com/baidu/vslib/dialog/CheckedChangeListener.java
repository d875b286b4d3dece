/*
 * Forwards a compound button's checked change, unchanged, to the listener stored in the builder's
 * checkedChangeListener field.
 */
package com.baidu.vslib.dialog;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DialogBuilder builder;

    CheckedChangeListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The builder's listener is read on each event, so one set after this object was made
        // still takes effect.
        builder.checkedChangeListener.onCheckedChanged(button, isChecked);
    }
}
