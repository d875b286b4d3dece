/*
 * Shows a horizontal strip of preview images loaded from URLs, or a single empty placeholder when
 * there are none. The view starts hidden. setImages stores the URLs and the click listener, shows
 * the view and rebuilds the strip, while refresh rebuilds it from the stored values. Images are
 * inflated into contentLayout, which onFinishInflate finds, so building needs inflation to have
 * finished. overScrollBy slows horizontal scrolling and caps touch overscroll.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.gamebox.R;
import com.baidu.gamebox.download.DownloadManager;

import java.util.List;

public class ScrollImageView extends HorizontalScrollView {
    public static final String TAG = ScrollImageView.class.getSimpleName();
    private LinearLayout contentLayout;
    private List<String> imageUrls;
    PageSelectedListener listener;
    private final int itemHeightPortrait;
    private final int itemWidthPortrait;
    private final int itemHeightLandscape;
    private final int itemWidthLandscape;
    private Context context;

    /**
     * No stub image is set here; each view shows its own loading image before the load starts.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build();

    private final Handler handler = new Handler();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = (LinearLayout) findViewById(R.id.screenshotContent);
    }

    private void populateImages() {
        // Old images are removed first, so calling this again never duplicates entries.
        contentLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecycledImageView imageView;
        if (imageUrls == null || imageUrls.size() == 0) {
            imageView = (RecycledImageView) inflater.inflate(R.layout.app_preview_image_item, contentLayout, false);
            imageView.showEmptyImage();
            contentLayout.addView(imageView);
        } else {
            // 让图片居中
            // HorizontalScrollView is a FrameLayout, so contentLayout carries FrameLayout
            // params. Gravity is cleared for longer lists, so centering does not carry over.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            // With one or two images the row is centered; with three or more, the centering is
            // reset to no gravity, so it aligns to the start.
            if (imageUrls.size() < 3) {
                params.gravity = Gravity.CENTER_HORIZONTAL;
                contentLayout.setLayoutParams(params);
            } else if (params.gravity == Gravity.CENTER_HORIZONTAL) {
                params.gravity = Gravity.NO_GRAVITY;
                contentLayout.setLayoutParams(params);
            }
            for (int i = 0; i < imageUrls.size(); i++) {
                imageView = (RecycledImageView) inflater.inflate(R.layout.app_preview_image_item, contentLayout, false);
                // The view id equals the image index, and the click listener gets the same index.
                imageView.setId(i);
                if (listener != null) {
                    imageView.setOnClickListener(new ScrollImageViewClickListener(this, i));
                } else {
                    imageView.setOnClickListener(null);
                }
                contentLayout.addView(imageView);
                String imageUrl = imageUrls.get(i);
                if (TextUtils.isEmpty(imageUrl)) {
                    imageView.showEmptyImage();
                } else {
                    imageView.showLoadingImage();
                    DownloadManager.beginOperation();
                    ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions, new ScrollImageListener(this));
                }
            }
        }
    }
    
    public final void clearImages() {
        for (int i = 0; i < contentLayout.getChildCount(); ++i) {
            RecycledImageView imageView = (RecycledImageView) contentLayout.getChildAt(i);
            // Each child is reset to the default icon before removal; all children come from
            // app_preview_image_item, which the cast relies on.
            imageView.setImageResource(R.drawable.default_app_icon);
        }
        contentLayout.removeAllViews();
    }
    
    public final void refresh() {
        populateImages();
    }
    
    public final void recycleImages() {
        for (int i = 0; i < contentLayout.getChildCount(); ++i) {
            RecycledImageView imageView = (RecycledImageView) contentLayout.getChildAt(i);
            // Each child's image is released, but the views stay in the strip.
            imageView.releaseImage();
        }
    }
    
    public final void setImages(List<String> imageUrls, PageSelectedListener listener) {
        this.listener = listener;
        this.imageUrls = imageUrls;
        setVisibility(View.VISIBLE);
        populateImages();
    }

    /**
     * Touch overscroll cap in pixels, set from the screen density in both constructors.
     */
    private int overscrollLimit;

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
            int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The arithmetic shift divides the horizontal step by four, rounding toward negative
        // infinity: 10 becomes 2 and -7 becomes -2.
        deltaX >>= 2;
        // Touch-driven overscroll is capped at overscrollLimit; other overscroll keeps the maximum
        // passed in.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, isTouchEvent ? overscrollLimit : maxOverScrollX,
                maxOverScrollY,
                isTouchEvent);
    }

    private void computeOverscrollLimit() {
        float density = context.getResources().getDisplayMetrics().density;
        // 100dp in pixels; for example, density 2.0 gives 200.
        overscrollLimit = (int) (density * 100.0f);
    }
    
    public ScrollImageView(Context context) {
        super(context);
        this.context = context;
        Resources res = this.context.getResources();
        itemHeightPortrait = res.getDimensionPixelSize(R.dimen.app_preview_image_item_height_p);
        itemWidthPortrait = res.getDimensionPixelSize(R.dimen.app_preview_image_item_width_p);

        itemHeightLandscape = res.getDimensionPixelSize(R.dimen.app_preview_image_item_height_l);
        itemWidthLandscape = res.getDimensionPixelSize(R.dimen.app_preview_image_item_width_l);
        computeOverscrollLimit();
        // Starts hidden and without a scroll bar; setImages makes it visible.
        setVisibility(View.GONE);
        setHorizontalScrollBarEnabled(false);
    }
    
    public ScrollImageView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        this.context = context;
        Resources res = this.context.getResources();
        itemHeightPortrait = res.getDimensionPixelSize(R.dimen.app_preview_image_item_height_p);
        itemWidthPortrait = res.getDimensionPixelSize(R.dimen.app_preview_image_item_width_p);

        itemHeightLandscape = res.getDimensionPixelSize(R.dimen.app_preview_image_item_height_l);
        itemWidthLandscape = res.getDimensionPixelSize(R.dimen.app_preview_image_item_width_l);
        computeOverscrollLimit();
        setVisibility(View.GONE);
        setHorizontalScrollBarEnabled(false);
    }
}
