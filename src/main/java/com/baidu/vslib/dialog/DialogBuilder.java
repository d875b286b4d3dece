/*
 * Collects the title, message and button settings through chained setters; create() then inflates
 * a layout into a new UpdateDialog. The style, the default layout and the text and button view ids
 * come from the UpdateCallback. Setters only store values, and nothing is built until create().
 * Each create() call makes a fresh dialog and stores it in the public dialog field. When a button
 * has text and a listener, its clicks go through a PositiveClickListener or NegativeClickListener
 * wrapper that receives this builder.
 */
package com.baidu.vslib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.vslib.update.UpdateCallback;

/**
 * Dialog创建类
 */
public final class DialogBuilder {
    private final Context context;

    final UpdateDialog host;

    CompoundButton.OnCheckedChangeListener checkedChangeListener;

    DialogInterface.OnClickListener positiveListener;

    DialogInterface.OnClickListener negativeListener;

    private String message;

    private int layoutId;

    private String title;

    private String positiveText;

    private String negativeText;

    private View contentView;

    private String checkBoxText;

    private boolean checkBoxChecked;

    private final UpdateCallback resources;

    public UpdateDialog dialog;

    private final DialogInterface.OnClickListener defaultPositiveListener = new DefaultPositiveListener(this);

    private final DialogInterface.OnClickListener defaultNegativeListener = new DefaultNegativeListener(this);

    public DialogBuilder(UpdateDialog host, Context context, UpdateCallback resources) {
        this.host = host;
        // -1 means no layout has been chosen, so create() takes the UpdateCallback's dialog layout
        // id instead.
        this.layoutId = -1;
        this.context = context;
        this.layoutId = -1;
        this.resources = resources;
    }

    public final DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public final DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        // A null listener is replaced by the default listener, so once a button has text, its
        // stored listener is never null.
        if (listener == null) {
            this.positiveListener = defaultPositiveListener;
        } else {
            this.positiveListener = listener;
        }
        return this;
    }

    public final DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        if (listener == null) {
            this.negativeListener = defaultNegativeListener;
        } else {
            this.negativeListener = listener;
        }
        return this;
    }

    public final UpdateDialog create() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new UpdateDialog(context, resources.getDialogStyleId());
        // The resolved id is written back to layoutId, so later create() calls reuse it without
        // asking the callback again.
        if (layoutId == -1) {
            layoutId = resources.getDialogLayoutId();
        }
        View layout = inflater.inflate(layoutId, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null or empty message leaves the layout's own text in the message view; the same rule
        // holds for the title below.
        if ((message != null) && (!message.equals("")))
            ((TextView) layout.findViewById(resources.getMessageViewId()))
                    .setText(message);
        if ((title != null) && (!title.equals("")))
            ((TextView) layout.findViewById(resources.getTitleViewId()))
                    .setText(title);
        // A button whose text was never set is hidden with GONE, so it takes no space. When it has
        // text, its click is routed through a wrapper built with this builder, not the stored
        // listener directly.
        if (positiveText != null) {
            ((Button) layout.findViewById(resources.getPositiveButtonId()))
                    .setText(positiveText);
            if (positiveListener != null)
                ((Button) layout.findViewById(resources.getPositiveButtonId()))
                        .setOnClickListener(new PositiveClickListener(this));
        } else {
            layout.findViewById(resources.getPositiveButtonId()).setVisibility(
                    View.GONE);
        }
        if (negativeText != null) {
            ((Button) layout.findViewById(resources.getNegativeButtonId()))
                    .setText(negativeText);
            if (negativeListener != null)
                ((Button) layout.findViewById(resources.getNegativeButtonId()))
                        .setOnClickListener(new NegativeClickListener(this));
        } else {
            layout.findViewById(resources.getNegativeButtonId()).setVisibility(
                    View.GONE);
        }
        if (contentView != null) {
            ((LinearLayout) layout.findViewById(0)).removeAllViews();
            ((LinearLayout) layout.findViewById(0))
                    .addView(contentView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (checkBoxText != null) {
            ((CheckBox) layout.findViewById(0)).setText(checkBoxText);
            ((CheckBox) layout.findViewById(0))
                    .setChecked(checkBoxChecked);
            if (checkedChangeListener != null)
                ((CheckBox) layout.findViewById(0))
                        .setOnCheckedChangeListener(new CheckedChangeListener(this));
        }

        // The same inflated layout, already added above at WRAP_CONTENT height, becomes the
        // dialog's content view once its views are filled in.
        dialog.setContentView(layout);
        return dialog;
    }

}
