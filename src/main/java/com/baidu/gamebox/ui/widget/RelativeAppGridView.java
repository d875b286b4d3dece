/*
 * Hosts a grid of related apps together with a progress bar, an empty text and a retry button, all
 * taken from the inflated children. onFinishInflate builds the grid adapter over the apps list and
 * wires the retry, item-click and scroll listeners. Because of that, setApps must only be called
 * after inflation finishes. resetImages and loadImages switch every view in imageViews between the
 * default icon and the URL held in its tag.
 */
package com.baidu.gamebox.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.model.json.JSONCdnHeader;

import java.util.ArrayList;
import java.util.List;

public class RelativeAppGridView extends RelativeLayout {
    private ProgressBar progressBar;
    private TextView emptyTextView;
    private Button retryButton;
    private GridView gridView;
    RelativeAppGridAdapter adapter;
    
    Context context;
    JSONCdnHeader cdnHeader;
    List<App> apps;
    
    /**
     * Image views whose tag holds an icon URL; resetImages and loadImages act on all of them.
     */
    List<ImageView> imageViews = new ArrayList<ImageView>();
    
    DisplayImageOptions imageOptions =
            new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .showStubImage(R.drawable.default_app_icon).build();
    
    public RelativeAppGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        apps = new ArrayList<App>();
    }
    
    public final void resetImages() {
        for (ImageView imageView : imageViews) {
            imageView.setImageResource(R.drawable.default_app_icon);
        }
    }
    
    public final void loadImages() {
        for (ImageView imageView : imageViews) {
            // The URL is read from the view's tag, so each view in this list needs a String tag.
            ImageLoader.getInstance().displayImage((String) imageView.getTag(), imageView, imageOptions);
        }
    }

  public final void setApps(List<App> publicApps) {
    apps = publicApps;
    // adapter exists only after onFinishInflate, so calling this earlier throws.
    adapter.setApps(apps);
  }
  
  public final void setCdnHeader(JSONCdnHeader cdnHeader) {
    this.cdnHeader = cdnHeader;
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    progressBar = (ProgressBar) findViewById(R.id.comment_list_progress);
    emptyTextView = (TextView) findViewById(R.id.no_comment_text_view);
    retryButton = (Button) findViewById(R.id.comment_retry_btn);
    retryButton.setOnClickListener(retryClickListener);

    gridView = (GridView) findViewById(R.id.relative_app_grid_view);
    // The constructor's context is cast to Activity, so this view must be inflated with an
    // Activity context.
    adapter = new RelativeAppGridAdapter(this, (Activity) context, apps);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(itemClickListener);
    gridView.setOnScrollListener(scrollListener);
    gridView.setSelector(R.drawable.list_selector);
  }
  
  /**
   * Field initializers run before the constructor body, so these listeners already exist when
   * onFinishInflate wires them.
   */
  private View.OnClickListener retryClickListener = new RelativeAppGridViewClickListener(this);
  
  private AdapterView.OnItemClickListener itemClickListener = new RelativeAppGridItemClickListener(this);
  
  private AbsListView.OnScrollListener scrollListener = new RelativeAppGridScrollListener(this);
}
