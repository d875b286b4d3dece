/*
 * Base activity for screens with a title bar that holds a title and left and right buttons.
 * Subclasses call initViews after setting a layout that contains those ids. initViews wires both
 * buttons to onClick, which dispatches to the overridable onLeftButtonClick and
 * onRightButtonClick. It also builds a non-cancelable dialog from dialog_content without showing
 * it.
 */
package com.baidu.sapi2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.sapi2.IdResources;
import com.baidu.sapi2.LayoutResources;

public abstract class TitleActivity extends Activity implements View.OnClickListener {
    protected TextView titleView;
    protected Button leftButton;
    protected Button rightButton;
    public AlertDialog dialog;

    /**
     * Must run after setContentView; the left and right buttons are dereferenced without a null
     * check, so the layout must contain both ids.
     */
    protected void initViews() {
        titleView = ((TextView) findViewById(IdResources.title_text));
        leftButton = ((Button) findViewById(IdResources.left_button));
        rightButton = ((Button) findViewById(IdResources.right_button));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Set dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        View v = this.getLayoutInflater().inflate(LayoutResources.dialog_content, null);
        dialogBuilder.setView(v);
        dialog = dialogBuilder.create();
    }

    protected void onLeftButtonClick() {
    }

    protected void onRightButtonClick() {
    }

    public void onClick(View paramView) {
        // Subclasses that override onClick must call super, as SmsCodeActivity does, or the title
        // buttons stop responding.
        if (paramView == leftButton)
            onLeftButtonClick();
        else if (paramView == rightButton)
            onRightButtonClick();
    }

    public final void setTitleText(String paramString) {
        // The null checks make calls made before initViews do nothing.
        if (titleView != null)
            titleView.setText(paramString);
    }

    /**
     * Only the right button takes the given visibility; the left one is always made visible.
     */
    public final void setButtonsVisibility(int paramInt) {
        if (leftButton != null)
            leftButton.setVisibility(View.VISIBLE);
        if (rightButton != null)
            rightButton.setVisibility(paramInt);
    }

    public final void setButtonsText(int paramInt1, int paramInt2) {
        if (leftButton != null)
            leftButton.setText(paramInt1);
        if (rightButton != null)
            rightButton.setText(paramInt2);
    }

    public final void setTitleText(int titleTextRes) {
        if (titleView != null)
            titleView.setText(titleTextRes);
    }
}
