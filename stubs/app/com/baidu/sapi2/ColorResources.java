/* Stand-in for the account SDK's ColorResources: the scanner's colours, resolved to the app's R. */
package com.baidu.sapi2;

import com.baidu.gamebox.R;

public class ColorResources {
    public static final int viewfinder_mask = R.color.sapi_viewfinder_mask;
    public static final int result_view = R.color.sapi_result_view;
}
