/* Stand-in for the account SDK's LayoutResources: the layouts of its screens, resolved to the app's R. */
package com.baidu.sapi2;

import com.baidu.gamebox.R;

public class LayoutResources {
    public static final int capture = R.layout.sapi_capture;
    public static final int dialog_content = R.layout.sapi_dialog_content;
    public static final int login_activity = R.layout.sapi_login_activity;
    public static final int registActivity = R.layout.sapi_regist_activity;
    public static final int sms_code_activity = R.layout.sapi_sms_code_activity;
    public static final int social_grid_item = R.layout.sapi_social_grid_item;
    public static final int iconTextItem = R.layout.sapi_social_grid_item;
    public static final int social_login_activity = R.layout.sapi_social_login_activity;
    public static final int fillUProfile = R.layout.sapi_fill_uprofile;
    public static final int fillUname = R.layout.sapi_fill_uname;
    public static final int forgetPwd = R.layout.sapi_forget_pwd;
    public static final int phone_regist = R.layout.sapi_phone_regist;
}
