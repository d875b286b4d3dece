/* Stand-in for the account SDK's DrawableResources: the pictures its screens show, resolved to the app's R. */
package com.baidu.sapi2;

import com.baidu.gamebox.R;

public class DrawableResources {
    public static final int input_top_normal = R.drawable.sapi_input_normal;
    public static final int inputTopBackground = R.drawable.sapi_input_normal;
    public static final int input_top = R.drawable.sapi_input_normal;
    public static final int input_top_error = R.drawable.sapi_input_error;
    public static final int inputTopErrorBackground = R.drawable.sapi_input_error;
    public static final int input_top_highlighted = R.drawable.sapi_input_error;
    public static final int input_middle_normal = R.drawable.sapi_input_normal;
    public static final int inputMiddleBackground = R.drawable.sapi_input_normal;
    public static final int input_middle = R.drawable.sapi_input_normal;
    public static final int input_middle_error = R.drawable.sapi_input_error;
    public static final int inputMiddleErrorBackground = R.drawable.sapi_input_error;
    public static final int input_middle_highlighted = R.drawable.sapi_input_error;
    public static final int input_bottom_normal = R.drawable.sapi_input_normal;
    public static final int inputBottomBackground = R.drawable.sapi_input_normal;
    public static final int input_bottom = R.drawable.sapi_input_normal;
    public static final int input_bottom_error = R.drawable.sapi_input_error;
    public static final int inputBottomErrorBackground = R.drawable.sapi_input_error;
    public static final int input_bottom_highlighted = R.drawable.sapi_input_error;
    public static final int social_qq = R.drawable.sapi_social_qq;
    public static final int social_sina_weibo = R.drawable.sapi_social_sina_weibo;
    public static final int social_renren = R.drawable.sapi_social_renren;
    public static final int social_device = R.drawable.sapi_social_device;
    public static final int scan_frame = R.drawable.sapi_scan_frame;
    public static final int scan_laser = R.drawable.sapi_scan_laser;
}
