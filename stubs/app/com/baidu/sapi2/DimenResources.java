/* Stand-in for the account SDK's DimenResources: the margins its screens set, resolved to the app's R. */
package com.baidu.sapi2;

import com.baidu.gamebox.R;

public class DimenResources {
    public static final int message_margin_top = R.dimen.sapi_message_margin_top;
    public static final int content_top_margin = R.dimen.sapi_content_top_margin;
    public static final int errorContainerTopMargin = R.dimen.sapi_error_container_top_margin;
    public static final int error_container_top_margin = R.dimen.sapi_error_container_top_margin;
}
