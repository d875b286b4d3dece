/*
 * Error overlay that inflates one layout holding a full-screen network tip, a bottom-bar network
 * tip and a generic error message, and keeps references to them. A click listener given to this
 * view goes to the two retry buttons, not to the container. Each button is tagged with its own id,
 * so one shared listener can tell which retry was pressed.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamebox.R;

public class ErrorView extends RelativeLayout {
    private Context context;

    // 网络错误时网络全屏错误提示布局
    private ViewGroup netFullScreenTip;

    // 网络错误时，下方操作栏提示布局
    private ViewGroup netBottomTip;

    // 其它错误提示布局
    private ViewGroup otherErrorTip;

    // 其它错误提示信息
    private TextView otherErrorMsg;

    // 全屏网络错误页面重试按钮
    private Button btnFullRetry;

    // 下方栏重试按钮
    private Button btnBottomRetry;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)
            this.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, the layout is added under this view and this view itself
        // is returned, so the lookups below search the whole tree.
        ViewGroup errorLayout = (ViewGroup) inflater.inflate(
                R.layout.error_layout, this, true);

        this.netFullScreenTip = (ViewGroup)
            errorLayout.findViewById(R.id.net_full_screen_tip);
        this.netBottomTip = (ViewGroup)
            errorLayout.findViewById(R.id.net_bottom_tip);
        this.otherErrorTip = (ViewGroup)
            errorLayout.findViewById(R.id.other_error_tip);
        this.btnFullRetry = (Button)
            errorLayout.findViewById(R.id.btn_full_retry);
        this.btnBottomRetry = (Button)
            errorLayout.findViewById(R.id.btn_bottom_retry);

        this.otherErrorMsg = (TextView)
            errorLayout.findViewById(R.id.other_error_msg);

        // The tags hold the id values, so a listener can compare getTag() against the R.id
        // constants.
        btnFullRetry.setTag(R.id.btn_full_retry);
        btnBottomRetry.setTag(R.id.btn_bottom_retry);

    }

    /**
     * The base method is not called, so the empty overlay area gets no listener. Only the two
     * buttons receive clicks.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.btnFullRetry.setOnClickListener(l);
        this.btnBottomRetry.setOnClickListener(l);
    }
}
