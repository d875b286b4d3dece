/*
 * Shows one game category. It reads a JSONCategory from the launching intent's "category" extra
 * and puts the category's name in the title bar. It wires the back button and three title-bar
 * image slots (search, download, home) to listeners that hold this activity. It then hosts a
 * RecommendFragment2 in content_frame and passes it the category's value through setBlockSign. If
 * there is no intent or no extra, the activity finishes right after setting the layout.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.model.json.JSONCategory;

public class CategoryListActivity extends StatFragmentActivity {
    private static final String TAG = CategoryListActivity.class.getSimpleName();
    private ImageView searchButton;
    private ImageView downloadButton;
    private ImageView homeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the platform rejects it
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.category_list_layout);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The cast expects the extra to have been put as a JSONCategory parcelable; a missing
        // extra gives null, which closes the activity.
        JSONCategory category = (JSONCategory) intent.getParcelableExtra("category");
        if (category == null) {
            finish();
            return;
        }

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(category.getName());
        findViewById(R.id.titlebar_back).setOnClickListener(new BackClickListener2(this));
        // Each of the three slots gets the same three steps: it is made visible, given its icon,
        // and given a click listener bound to this activity.
        searchButton = (ImageView) findViewById(R.id.iv_btn_right);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(R.drawable.titlebar_simple_icon_search);
        SearchClickListener2 listener = new SearchClickListener2(this);
        searchButton.setOnClickListener(listener);
        downloadButton = (ImageView) findViewById(R.id.iv_btn_extra_1);
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setImageResource(R.drawable.titlebar_simple_icon_download);
        downloadButton.setOnClickListener(new DownloadClickListener3(this));
        homeButton = (ImageView) findViewById(R.id.iv_btn_extra_2);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setImageResource(R.drawable.titlebar_simple_icon_home);
        homeButton.setOnClickListener(new HomeClickListener(this));

        // A fragment restored by the framework is kept. Either way the category's value is handed
        // over before the pending transaction runs.
        RecommendFragment2 topgameListFragment = (RecommendFragment2) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (topgameListFragment == null) {
            topgameListFragment = new RecommendFragment2();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, topgameListFragment).commit();
        }
        topgameListFragment.setBlockSign(category.getCategory());
    }
}
