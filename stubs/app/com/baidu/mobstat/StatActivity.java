/* Stand-in for the Mobile Stat SDK's StatActivity: an Activity that reports resume and pause to b. */
package com.baidu.mobstat;

import android.app.Activity;

public class StatActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        b.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.b(this);
    }
}
