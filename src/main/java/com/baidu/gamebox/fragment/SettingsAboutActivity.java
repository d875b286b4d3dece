/*
 * Shows the about screen with the app's version filled into a format string.
 * AboutActivityClickListener handles the title bar back button.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.mobstat.StatActivity;
import com.baidu.vslib.util.Constants;

public class SettingsAboutActivity extends StatActivity {

    private View.OnClickListener clickListener = new AboutActivityClickListener(this);

    private ImageView backButton;

    private TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_about);
        TextView titleText = (TextView)findViewById(R.id.title_text);
        titleText.setText(R.string.about);
        versionText = (TextView)findViewById(R.id.version_info);
        backButton = (ImageView)findViewById(R.id.titlebar_back);
        // Constants.versionName is inserted into the version_format string resource.
        versionText.setText(String.format(getString(R.string.version_format), Constants.versionName));
        backButton.setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. finish plus the left-slide transition replaces the
        // default exit.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
