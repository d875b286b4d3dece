/*
 * Collects dialog settings through chained setters and turns them into a SingleInstanceDialog in
 * create. create inflates the common dialog layout, hides the title when none is set, puts a
 * custom view in the content area when one is given, and wires each button through setupButton,
 * which hides a button whose text is null. A button click goes to DialogButtonClickListener, which
 * calls the listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE before dismissing.
 */
package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamebox.R;

/**
 * 通用对话框的创建类：标题、消息或自定义内容、可选的复选框以及确定/取消按钮
 */
public final class DialogBuilder {

    private final Activity activity;

    private String title;

    private String message;

    private View contentView;

    private boolean checkBoxShown;

    /**
     * A null text hides that button.
     */
    private String positiveText;

    /**
     * Stays null, keeping the negative button hidden, until setNegativeButton or setDefaultStyle
     * runs.
     */
    private String negativeText;

    private DialogInterface.OnClickListener positiveListener;

    private DialogInterface.OnClickListener negativeListener;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The resource is turned into a string at once through the activity.
     */
    public final DialogBuilder setTitle(int resId) {
        return setTitle(activity.getString(resId));
    }

    public final DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final DialogBuilder setMessage(int resId) {
        return setMessage(activity.getString(resId));
    }

    public final DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The view takes the place of the message.
     */
    public final DialogBuilder setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public final DialogBuilder showCheckBox() {
        this.checkBoxShown = true;
        return this;
    }

    /**
     * Both buttons with their default texts; each only closes the dialog until a listener is set.
     */
    public final DialogBuilder setDefaultStyle() {
        // The casts pick the listener overloads; with null listeners the buttons get the default
        // confirm and cancel texts.
        setPositiveButton((DialogInterface.OnClickListener) null);
        return setNegativeButton((DialogInterface.OnClickListener) null);
    }

    public final DialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
        return setPositiveButton(R.string.confirm, listener);
    }

    public final DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(activity.getString(textId), listener);
    }

    public final DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Also resets the positive text to the default confirm text, so calling this after a custom
     * text replaces that text.
     */
    public final DialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        return setPositiveButton(listener);
    }

    /**
     * Same as setPositiveListener, including the reset of the button text to the default.
     */
    public final DialogBuilder setConfirmListener(DialogInterface.OnClickListener listener) {
        return setPositiveButton(listener);
    }

    public final DialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        return setNegativeButton(R.string.cancel, listener);
    }

    /**
     * The negative button has no String-text overload, so its text can come only from a resource.
     */
    public final DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.negativeText = activity.getString(textId);
        this.negativeListener = listener;
        return this;
    }

    /**
     * Each call inflates a new layout into a new dialog. A button runs its listener, if any, and
     * then closes the dialog.
     */
    public final SingleInstanceDialog create() {
        SingleInstanceDialog dialog = new SingleInstanceDialog(activity, (byte) 0);
        View layout = LayoutInflater.from(activity).inflate(R.layout.common_dialog, null);
        TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
        if (title != null) {
            titleView.setText(title);
        } else {
            // Without a title the title view is removed from the layout entirely.
            titleView.setVisibility(View.GONE);
        }
        TextView messageView = (TextView) layout.findViewById(R.id.dialog_message);
        // A null message leaves the layout's own message text in place.
        if (message != null) {
            messageView.setText(message);
        }
        if (contentView != null) {
            LinearLayout content = (LinearLayout) layout.findViewById(R.id.dialog_content);
            // The custom view replaces whatever the content area held.
            content.removeAllViews();
            content.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (checkBoxShown) {
            // The check box is only made visible; its state is not read here.
            layout.findViewById(R.id.check_box).setVisibility(View.VISIBLE);
        }
        setupButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveText,
                positiveListener, DialogInterface.BUTTON_POSITIVE);
        setupButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeText,
                negativeListener, DialogInterface.BUTTON_NEGATIVE);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Same as create.
     */
    public final SingleInstanceDialog build() {
        return create();
    }

    private static void setupButton(SingleInstanceDialog dialog, Button button, String text,
            DialogInterface.OnClickListener listener, int which) {
        // A null text hides the button and attaches no click handler.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new DialogButtonClickListener(dialog, listener, which));
    }
}
