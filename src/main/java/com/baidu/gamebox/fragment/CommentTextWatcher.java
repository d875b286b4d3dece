/*
 * Mirrors every edit of the visible comment editor into the disabled placeholder, which
 * CommentSubmitListener reads and CommentPositionRunnable aligns with, and enables the submit
 * button only while the text is non-empty.
 */
package com.baidu.gamebox.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {

    final CommentFragment owner;

    CommentTextWatcher(CommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        //doesn't matter
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //doesn't matter
    }

    @Override
    public final void afterTextChanged(Editable s) {
        owner.backupEdit.setText(s.toString());
        owner.submitButton.setEnabled(s.length() > 0);
    }
}
