/*
 * Shows one game's details from a JSONAppDetail: rating, version line, description, screenshots,
 * name with badges, icon, download info, flag labels, related apps, strategy tips and a low-API
 * hint. onCreateView inflates and caches the views once. updateDetail then fills them and wires
 * helper listeners and runnables, which reach back into package-visible fields. A static list
 * shared by all instances records creation order so that only the newest two keep images loaded:
 * onCreate clears older ones, and onDestroy reloads the one that becomes second-newest.
 * updateDetail dereferences the cached views, so it must come after onCreateView has built them.
 */
package com.baidu.gamebox.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.model.json.JSONAppBase;
import com.baidu.gamebox.model.json.JSONAppDetail;
import com.baidu.gamebox.model.json.JSONImage;
import com.baidu.gamebox.ui.widget.BadgeDrawableFactory;
import com.baidu.gamebox.ui.widget.FoldingTextView;
import com.baidu.gamebox.ui.widget.RateView;
import com.baidu.gamebox.ui.widget.RelativeAppGridView;
import com.baidu.gamebox.ui.widget.ScrollImageView;
import com.baidu.vslib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameInfoFragment extends BaseFragment {
    public static final String TAG = GameInfoFragment.class.getSimpleName();
    /**
     * Live instances in creation order. onCreate appends and onDestroy removes, and the position
     * in this list decides which instances hold images.
     */
    private static ArrayList<GameInfoFragment> instances = new ArrayList<>();
    /**
     * Package-visible fields like this one are read by the listener and runnable classes in this
     * package.
     */
    ScrollView scrollView;
    private TextView versionView;
    FoldingTextView descriptionView;
    private ScrollImageView screenshotView;

    private TextView nameView;

    private ImageView cornerTagView;

    private TextView infoView;

    private View relatedGridContainer;

    private RelativeAppGridView relatedGridView;

    private ImageView iconView;

    private RateView rateView;

    ListView strategyList;

    TextView strategyFooterView;

    Drawable pictureIcon;

    Drawable foldIcon;

    Drawable unfoldIcon;

    /**
     * Icon loading options: a stub icon while loading, memory and disc caching, and power-of-two
     * downsampling.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_app_icon)
            .cacheInMemory()
            .cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

    private View noCommentView;

    private LinearLayout labelLayout;
    private View lowVersionHintView;
    private Button feedbackButton;

    public GameInfoFragment() {
    }

    @Override
    public String getTitle() {
        // The tab title is read through the application instance's resources rather than the
        // fragment's context field.
        Resources res = GameBoxApplication.getInstance2().getResources();
        return res.getString(R.string.game_detail_tab);
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = null;
        // With no container, null is returned and no views are created or looked up.
        if (container != null) {

            // Views are inflated and looked up only once. A later onCreateView reuses contentView
            // and every cached field.
            if (contentView == null) {
                contentView = (ViewGroup) inflater.inflate(
                    R.layout.game_info_frame, null);

                scrollView = (ScrollView) contentView.findViewById(R.id.scroll_view);

                pictureIcon = context.getResources().getDrawable(R.drawable.picture_icon);
                // Bounds are set here because these icons are later passed to
                // setCompoundDrawables, which draws a drawable with whatever bounds it already
                // has.
                pictureIcon.setBounds(0, 0, pictureIcon.getIntrinsicWidth(), pictureIcon.getIntrinsicHeight());
                foldIcon = context.getResources().getDrawable(R.drawable.fold_icon);
                foldIcon.setBounds(0, 0, foldIcon.getIntrinsicWidth(), foldIcon.getIntrinsicHeight());
                unfoldIcon = context.getResources().getDrawable(R.drawable.unfold_icon);
                unfoldIcon.setBounds(0, 0, unfoldIcon.getIntrinsicWidth(), unfoldIcon.getIntrinsicHeight());
                strategyFooterView = (TextView)contentView.findViewById(R.id.strategy_list_footer);
                strategyList = (ListView)contentView.findViewById(R.id.strategy_list);
                strategyList.setDividerHeight(0);

                rateView = (RateView)contentView.findViewById(R.id.rate);
                versionView = (TextView) contentView.findViewById(R.id.version);
                descriptionView = (FoldingTextView) contentView.findViewById(R.id.game_description);
                // The description starts folded at three lines.
                descriptionView.maxLines = 3;
                screenshotView = (ScrollImageView) contentView.findViewById(R.id.scroll_image_view_inl);

                nameView = (TextView) contentView.findViewById(R.id.game_name);

                iconView = (ImageView) contentView.findViewById(R.id.game_icon);
                cornerTagView = (ImageView) contentView.findViewById(R.id.corner_tag);

                infoView = (TextView) contentView.findViewById(R.id.game_info_1);
                relatedGridView = (RelativeAppGridView) contentView.findViewById(R.id.related_data);
                noCommentView = contentView.findViewById(R.id.no_comment_text_view);
                relatedGridContainer = contentView.findViewById(R.id.relative_app_grid_view);

                labelLayout = (LinearLayout)contentView.findViewById(R.id.app_label);
                lowVersionHintView = contentView.findViewById(R.id.low_version_hint_ll);
                feedbackButton = (Button) contentView.findViewById(R.id.btn_appfeedback);
            }
            root = super.onCreateView(inflater, container,
                    savedInstanceState);
        }
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        instances.add(this);

        // Only the two most recent instances keep their images loaded
        if (instances.size() > 2) {
            // For example, with instances [A, B, C] the size is 3, so index 0 is A. A's images are
            // cleared while B and C keep theirs.
            instances.get(instances.size() - 3).clearContent();
        }
    }

    @Override
    public void onDestroy() {
        // This instance's screenshot bitmaps are recycled before it leaves the list and its views
        // are reset.
        if (screenshotView != null) {
            screenshotView.recycleImages();
        }
        instances.remove(this);
        clearContent();
        // After removal, the new second-newest entry may be one cleared earlier in onCreate, so it
        // is reloaded. Destroying C from [A, B, C] leaves [A, B], and A gets its screenshots,
        // related icons and app icon back.
        if (instances.size() > 1) {
            GameInfoFragment current = instances.get(instances.size() - 2);
            // A null screenshotView means that instance never built its views, so there is nothing
            // to reload.
            if (current.screenshotView != null) {
                current.screenshotView.refresh();
                current.relatedGridView.loadImages();
                // The icon URL was stored as the view tag by updateDetail and is read back here.
                ImageLoader.getInstance().displayImage((String)current.iconView.getTag(), current.iconView);
            }
        }
        super.onDestroy();
    }

    final void updateDetail(JSONAppDetail appDetail, MessageHost handler) {
        String s2;
        java.util.ArrayList arraylist;
        ArrayList arraylist2;
        String s3;
        int l1;
        int j2;
        // Nothing is shown when the fragment is detached or the detail is null.
        if (getActivity() != null && appDetail != null) {
            rateView.setVisibility(View.VISIBLE);
            rateView.setRate(appDetail.getRate());
            s2 = context.getString(R.string.game_version, appDetail.getVersionName());
            if (!TextUtils.isEmpty(appDetail.getLastUpdateTime())) {
                s2 = (new StringBuilder()).append(s2).append("  |  ").append(context.getString(R.string.game_update_time, appDetail.getLastUpdateTime())).toString();
            }
            // The line reads version, then update time if present, then the formatted size. It is
            // shown only when a version name exists, even though the other parts may be filled.
            s2 = (new StringBuilder()).append(s2).append(" | ").append(CommonUtils.formatFileSize(context, appDetail.getSize())).toString();
            if (!TextUtils.isEmpty(appDetail.getVersionName())) {
                versionView.setVisibility(View.VISIBLE);
                versionView.setText(s2);
            } else {
                versionView.setVisibility(View.GONE);
            }
            descriptionView.bindText(appDetail.getDescription());
            arraylist = appDetail.getImageList();
            int i1 = 0;
            if (arraylist != null) {
                i1 = arraylist.size();
            }
            if (i1 != 0) {
                screenshotView.setVisibility(View.VISIBLE);
                // 0.9230769… is 12/13 of the screen width, and each screenshot URL asks for 2/5 of
                // that. For example, a 1080 px screen gives 996, then 398.
                l1 = (int)(0.9230769230769231D * (double)ScreenUtils.getScreenWidth(context));
                arraylist2 = new ArrayList();
                JSONImage jsonimage;
                // The update clause of the for header runs after the body. Each display URL is
                // therefore added right after the body fetches its image, which keeps the URL
                // order equal to the image order.
                for (Iterator iterator = arraylist.iterator(); iterator.hasNext();  arraylist2.add(jsonimage.getDisplayUrl(appDetail.getCdnHeader(), 2 * l1 / 5))) {
                    jsonimage = (JSONImage)iterator.next();
                }
                // The listener receives both the image list and the URL list, so a selected page
                // index maps to the same entry in each.
                screenshotView.setImages(arraylist2, new ScreenshotClickListener(this, arraylist, arraylist2, appDetail));
            } else {
                contentView.findViewById(R.id.screenshotLayout).setVisibility(View.GONE);
            }
            // Bit 8 selects the label_exclusive corner tag and bit 0x10 the label_first one, with
            // bit 8 winning when both are set. The same flags also choose the name's trailing
            // badge.
            int flag = appDetail.populateApp().getFlags();
            s3 = appDetail.getName();
            nameView.setText(s3);
            nameView.setCompoundDrawablePadding(CommonUtils.dp2pxWithAppDensity(3.0F));
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, BadgeDrawableFactory.getBadge(context, flag), null);
            if ((flag & 8) != 0) {
                cornerTagView.setImageResource(R.drawable.label_exclusive);
                cornerTagView.setVisibility(View.VISIBLE);
            } else {
                if ((flag & 0x10) != 0) {
                    cornerTagView.setImageResource(R.drawable.label_first);
                    cornerTagView.setVisibility(View.VISIBLE);
                } else {
                    cornerTagView.setVisibility(View.GONE);
                }
            }
            // The icon is requested at 67dp converted to pixels. Its URL is kept as the view tag
            // so another instance's onDestroy can redisplay it.
            s3 = appDetail.getCdnUrl(appDetail.getCdnHeader(), CommonUtils.dp2px(context, 67.0F));
            iconView.setTag(s3);
            ImageLoader.getInstance().displayImage(s3, iconView, imageOptions, null);

            j2 = appDetail.getDownloadCount();
            String s1 = CommonUtils.formatCount(context, j2);
            // The info line is the formatted download count and category, with the language
            // appended when present.
            s2 = context.getString(R.string.rank_item_info, s1, appDetail.getCategory());
            if (!TextUtils.isEmpty(appDetail.getLanguage())) {
                s2 = (new StringBuilder()).append(s2).append(" | ").append(appDetail.getLanguage()).toString();
            }
            infoView.setText(s2);
            updateRecommend(appDetail);
            updateFlagLabels(appDetail);
            List tipList = appDetail.getTipList();
            // A null or empty tip list hides the strategy title, the list and the footer.
            if (tipList != null && tipList.size() != 0) {
                strategyList.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.game_strategy_title).setVisibility(View.VISIBLE);
                StrategyTipAdapter strategyTipAdapter = new StrategyTipAdapter(this, tipList);
                strategyList.setAdapter(strategyTipAdapter);
                strategyList.setOnItemClickListener(new TipItemClickListener(this, handler, tipList));
                // The height is fixed from the adapter count, which is already 2 when more than
                // two tips start folded.
                fitListHeight(strategyList);
                // The footer appears only when folding changes the row count. It starts in the
                // unfold state to match the adapter's folded start.
                if(tipList.size() > 2) {
                    strategyFooterView.setVisibility(View.VISIBLE);
                    strategyFooterView.setText(R.string.unfold_strategy);
                    strategyFooterView.setCompoundDrawables(null, null, unfoldIcon, null);
                    strategyFooterView.setOnClickListener(new FoldClickListener(this, strategyTipAdapter));
                } else {
                    strategyFooterView.setVisibility(View.GONE);
                }
            } else {
                contentView.findViewById(R.id.game_strategy_title).setVisibility(View.GONE);
                strategyList.setVisibility(View.GONE);
                strategyFooterView.setVisibility(View.GONE);
            }
            // The hint is shown when the game's lowest API level is above the device's SDK_INT.
            if (appDetail.getLowestAPI() > android.os.Build.VERSION.SDK_INT) {
                lowVersionHintView.setVisibility(View.VISIBLE);
            } else {
                lowVersionHintView.setVisibility(View.GONE);
            }
            // The scroll to top goes through the fragment's own handler after 200 ms. The handler
            // parameter is used only by the tip click listener.
            this.handler.postDelayed(new ScrollToTopRunnable(this), 200L);
            App app = appDetail.populateApp();
            feedbackButton.setOnClickListener(new FeedbackClickListener(this, app));
        }
    }

    /**
     * Adds one text view per flag label to labelLayout. Status 1 gets the safe colour and icon,
     * status 0 the warning ones, and any other status keeps the default colour with no icon.
     */
    private void updateFlagLabels(JSONAppDetail appDetail) {
        List<App.AppFlagLabel> flags = appDetail.populateApp().getFlagLabels();
        if (flags == null || flags.size() == 0) {
            labelLayout.setVisibility(View.GONE);
        } else {
            labelLayout.setVisibility(View.VISIBLE);

            Resources r = getActivity().getResources();
            float density = CommonUtils.getScreenDensity(context);
            LinearLayout.LayoutParams itemParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(0, (int)(density * 4), 0, (int)(density * 4));
            // Dividing the pixel dimension by density gives a dp figure for setTextSize(float),
            // which reads its argument as sp.
            float textSize = r.getDimension(R.dimen.app_list_item_moreinfo_size) / density;
            int safeColor = r.getColor(R.color.app_label_safe);
            int warningColor = r.getColor(R.color.app_label_warning);
            Drawable safeIcon = r.getDrawable(R.drawable.app_label_safe);
            Drawable warningIcon = r.getDrawable(R.drawable.app_label_warning);

            for (App.AppFlagLabel flag : flags) {
                // Labels whose text equals one of these four strings are left out of this row.
                if (TextUtils.equals(flag.info, "大型")
                        || TextUtils.equals(flag.info, "破解")
                        || TextUtils.equals(flag.info, "独家")
                        || TextUtils.equals(flag.info, "首发")) {

                    continue;
                }

                TextView flagView = new TextView(context);
                flagView.setText(flag.info);
                flagView.setPadding((int)(density * 8), 0, 0, 0);

                flagView.setTextSize(textSize);
                flagView.setCompoundDrawablePadding((int)(density * 8));
                if (flag.status == 1) {
                    flagView.setTextColor(safeColor);
                    flagView.setCompoundDrawablesWithIntrinsicBounds(safeIcon, null, null, null);
                } else if (flag.status == 0) {
                    flagView.setTextColor(warningColor);
                    flagView.setCompoundDrawablesWithIntrinsicBounds(warningIcon, null, null, null);
                }
                labelLayout.addView(flagView, itemParams);
            }

            // If every label was skipped, the row is hidden even though the label list was
            // non-empty.
            if (labelLayout.getChildCount() == 0) {
                labelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the related-app grid from the detail's recommendation list, converting each
     * JSONAppBase into an App. With none, the grid and its title are hidden and a description
     * collapse is posted.
     */
    private void updateRecommend(JSONAppDetail detail) {
        if (detail == null) {
            return;
        }
        relatedGridView.setCdnHeader(detail.getCdnHeader());
        List recomend = detail.getRecomend();
        boolean result = recomend != null;
        int i = 0;
        if(result){
            i = recomend.size();
        }
        if (i != 0) {
            relatedGridView.setVisibility(View.VISIBLE);
            noCommentView.setVisibility(View.GONE);
            relatedGridContainer.setVisibility(View.VISIBLE);
            ArrayList arraylist = new ArrayList();
            for (Iterator iterator = recomend.iterator(); iterator.hasNext(); ) {
                JSONAppBase appBase = (JSONAppBase) iterator.next();
                App app = new App();

                app.setPackageName(appBase.package_name);
                app.setDownloadUrl(appBase.down_url);
                app.setDownloadCount((long) appBase.download_times.intValue());
                app.setId((new StringBuilder()).append(appBase.id).append("")
                        .toString());
                app.setIconUrl(appBase.logo_url);
                app.setName(appBase.name);
                app.setRating(appBase.rating.intValue());
                app.setSize(appBase.size.longValue());
                int app_code = 0;
                // A version code that does not parse as an int is logged and stored as 0, so one
                // bad entry does not drop the app.
                try {
                    app_code = Integer.parseInt(appBase.version_code);
                } catch (NumberFormatException e) {
                    Logger.errorWithCause(TAG, "setRecommend versionCode", e);
                }
                app.setVersionCode(app_code);
                app.setVersionName(appBase.version_name);
                arraylist.add(app);
            }
            relatedGridView.setApps((List<App>) arraylist);
            noCommentView.setVisibility(View.GONE);
            relatedGridContainer.setVisibility(View.VISIBLE);
        } else {
            relatedGridView.setVisibility(View.GONE);
            contentView.findViewById(R.id.game_relative_title).setVisibility(View.GONE);
            // The collapse is posted to the handler rather than run inline, so it happens on a
            // later pass of the message loop.
            handler.post(new ExpandDescriptionRunnable(this));
        }
    }

    /**
     * Drops loaded screenshots and related-app images and shows the default icon. It returns early
     * when the views were never created.
     */
    private void clearContent() {
        if (screenshotView == null) {
            return;
        }
        screenshotView.clearImages();
        relatedGridView.resetImages();
        iconView.setImageResource(R.drawable.default_app_icon);
    }

    /**
     * Sets the list height to the adapter count times 63dp, so it must follow setAdapter and every
     * count change. For example, 2 visible tips give 126dp.
     */
    void fitListHeight(ListView listView) {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = (listView.getAdapter().getCount() * CommonUtils.dp2px(context, 63.0F));
        listView.setLayoutParams(layoutParams);
    }

}
