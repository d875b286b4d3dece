/*
 * Shows one category, passed as the "category" parcelable extra, under a title bar with back,
 * search, download and share buttons. The body takes one of three forms. The category id "1-2-9"
 * gets a CategoryFragment. A category with subtabs gets a tab pager with one RankFragment2 per
 * subcategory. Any other category gets a single RankFragment2 for its default subcategory.
 * updateDownloadBadge refreshes the download count on the title bar through BadgeUpdater.
 */
package com.baidu.gamebox.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.fragment.StatFragmentActivity;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.fragment.CategoryFragment;
import com.baidu.gamebox.fragment.RankFragment2;
import com.baidu.gamebox.model.json.JSONCategory;
import com.baidu.gamebox.ui.tab.TabPageIndicator;

public class CategoryListActivity extends StatFragmentActivity {
    public static final String TAG = CategoryListActivity.class.getSimpleName();

    /**
     * Set only in the tab pager layout; it stays null in the other two layouts.
     */
    private ViewPager pager;
    private ImageView searchButton;
    private ImageView downloadButton;
    private ImageView shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.category_list_layout);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // If there is no intent, or the intent lacks this extra, the screen closes at once.
            JSONCategory category = intent.getParcelableExtra("category");
            if (category == null) {
                finish();
            } else {
                TextView titleTextView = (TextView) findViewById(R.id.title_text);
                titleTextView.setText(category.getName());
                findViewById(R.id.titlebar_back).setOnClickListener(new BackClickListener(this));
                searchButton = (ImageView)findViewById(R.id.iv_btn_right);
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setImageResource(R.drawable.titlebar_simple_icon_search);
                // Search opens BaseContainerActivity at index 4, and download opens it at index 0.
                searchButton.setOnClickListener(new SearchClickListener(this));
                findViewById(R.id.title_button_extra_2_rl).setVisibility(View.VISIBLE);
                downloadButton = (ImageView)findViewById(R.id.iv_btn_extra_1);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setImageResource(R.drawable.titlebar_simple_icon_download);
                downloadButton.setOnClickListener(new DownloadClickListener(this));
                shareButton = (ImageView)findViewById(R.id.iv_btn_extra_2);
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setImageResource(R.drawable.titlebar_simple_icon_share);
                shareButton.setOnClickListener(new ShareClickListener(this));
                // The match ignores letter case.
                if (category.getCategory().equalsIgnoreCase("1-2-9")) {
                    findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
                    // A fragment restored by the framework is kept.
                    if (savedInstanceState == null) {
                        // Added only on a fresh start, so a restored instance does not end up with
                        // a second CategoryFragment stacked in the same frame.
                        CategoryFragment categoryFragment = new CategoryFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, categoryFragment).commit();
                    }
                } else if (category.showSubTab()) {
                    pager = (ViewPager)findViewById(R.id.pager_frame);
                    // The adapter builds all subcategory pages up front from the category's list.
                    SubCategoryPagerAdapter pagerAdapter = new SubCategoryPagerAdapter(this, getSupportFragmentManager(), category.getSubCategories());
                    pager.setAdapter(pagerAdapter);
                    TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.category_list_indicator);
                    // Tabs scroll only when there are five or more pages: four subcategories give
                    // fixed tabs, and five give a scrollable strip.
                    indicator.setScrollable(pagerAdapter.getCount() >= 5);
                    indicator.setViewPager(pager);
                    indicator.setVisibility(View.VISIBLE);
                    pager.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
                    // A fragment restored by the framework is kept; it gets its subcategory again.
                    RankFragment2 rankFragment2 = (RankFragment2) getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    // When the framework has restored a fragment into content_frame, that instance
                    // is reused instead of adding a second one.
                    if (rankFragment2 == null) {
                        rankFragment2 = new RankFragment2();
                        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, rankFragment2).commit();
                    }
                    // commit only schedules the add, so this call reaches the fragment before the
                    // transaction runs, in both the new and the restored case.
                    rankFragment2.setSubCategory(category.getDefaultCategory());
                }
            }
        }
    }

    /**
     * The count is read on the calling thread. The view work is posted to the UI thread, so it
     * never runs anywhere else.
     */
    public final void updateDownloadBadge() {
        int countInProgress = DownloadManager.countInProgress();
        runOnUiThread(new BadgeUpdater(this, countInProgress));
    }
}
