/*
 * Text block that can fold: it shows a prefix string plus the bound text, with a limited or
 * unlimited line count, and an action label with an arrow below it. bindText hides the view for
 * null or empty text; otherwise it calls expand, which applies the maxLines limit and the down
 * arrow. collapse lifts the limit and shows the up arrow. Each of these two methods also swaps the
 * click listener on the inner content view, and both depend on init having loaded the arrows and
 * views.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamebox.R;

public class FoldingTextView extends LinearLayout {
    public static final String TAG = FoldingTextView.class.getSimpleName();

    private Context context;

    private String text;

    private View contentView;
    private TextView contentText;
    private TextView actionText;

    private Drawable arrowUp;
    private Drawable arrowDown;

    // 折叠时最多显示多少行
    // 默认1行，初始化可以修改
    public int maxLines = 1;

    /**
     * Both listeners are built once and reused on every switch, and each one is given this view.
     */
    private OnClickListener expandListener = new ExpandClickListener(this);
    private OnClickListener collapseListener = new CollapseClickListener(this);

    private Handler handler = new UpdateHandler(this);

    public FoldingTextView(Context context) {
        super(context);
        this.init(context);
    }

    public FoldingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;

        this.arrowDown = this.context.getResources().
                getDrawable(R.drawable.detail_arrow_downlad);
        this.arrowUp = this.context.getResources().
                getDrawable(R.drawable.detail_arrow_up);
        // Bounds must be set by hand because setCompoundDrawables draws a drawable with the bounds
        // it already has.
        this.arrowDown.setBounds(0, 0, this.arrowDown.getIntrinsicWidth(),
                this.arrowDown.getIntrinsicHeight());
        this.arrowUp.setBounds(0, 0, this.arrowUp.getIntrinsicWidth(),
                this.arrowUp.getIntrinsicHeight());

        // Inflated with no parent and then added below, so the layout's root becomes the only
        // child of this LinearLayout.
        this.contentView = inflate(context, R.layout.folding_textview_layout,
                null);
        this.contentText = (TextView) this.contentView.findViewById(
                R.id.detail_text_view);
        this.actionText = (TextView) this.contentView.findViewById(
                R.id.action_text);

        // 初始时隐藏动作文本，文本视图显示
        this.actionText.setVisibility(View.GONE);
        this.contentText.setVisibility(View.VISIBLE);

        this.addView(this.contentView);

        this.setVisibility(View.VISIBLE);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 绑定相应的文本
     * <p></p>
     * 只能够为用户显示指定的文本
     * 当文本为null或空字符串时自动隐藏本控件
     *
     * @param text 显示的文本
     */
    public final void bindText(String text) {
        this.text = text;
        // The empty check uses equals, so text made only of whitespace still counts as content and
        // is shown.
        if (this.text != null && !this.text.equals("")) {
            this.setVisibility(View.VISIBLE);
            this.expand();

            //为了让控件重绘
            this.invalidate();
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * 以折叠方式显示当前文本
     *
     * 执行该动作后文本最多显示 maxLines 行，并在底部显示向下箭头的动作文本
     */
    public final void expand() {

        // 前置显示
        final String headTitle = this.context.getString(R.string.about);
        SpannableString spannableStr = new SpannableString(headTitle
                + this.text);
        // Makes the first two characters of the prefix transparent, so they take up space but are
        // not seen. The prefix must have at least two characters, or setSpan throws.
        spannableStr.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),
                0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        this.contentText.setText(spannableStr);

        // 设置最大行数
        this.contentText.setMaxLines(this.maxLines);

        this.actionText.setVisibility(View.VISIBLE);
        this.actionText.setText(R.string.text_down_action);
        this.actionText.setCompoundDrawables(null, null, this.arrowDown, null);

        // A view holds only one click listener, so this one replaces the listener that collapse
        // installs, and the reverse.
        this.contentView.setOnClickListener(this.expandListener);
    }

    /**
     * 完整显示当前文本
     *
     * 执行该动作后会显示全部文本内容，并在底部显示向上箭头的动作文本
     */
    public final void collapse() {

        // 前置显示
        final String headTitle = this.context.getString(
                R.string.about);
        SpannableString spannableStr = new SpannableString(
                headTitle + this.text);
        spannableStr.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),
                0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        this.contentText.setText(spannableStr);
        // 1000 lines works as a practically unlimited cap for the full text.
        this.contentText.setMaxLines(1000);

        this.actionText.setVisibility(View.VISIBLE);
        this.actionText.setText(R.string.text_up_action);
        this.actionText.setCompoundDrawables(null, null, this.arrowUp, null);

        this.contentView.setOnClickListener(this.collapseListener);
    }
}
