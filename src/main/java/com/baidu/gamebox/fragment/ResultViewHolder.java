package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.RateView;

/**
 * <p/>
 * 搜索结果项view持有者.
 */
public final class ResultViewHolder {
    /**
     * The Adapter.
     */
    final SearchResultAdapter owner;

    /**
     * One per inflated row, stored as the row's tag and reused with convertView. downloadButton's
     * tag holds the App last bound, which updateItemState reads. rootView is reset on every bind.
     */
    public ResultViewHolder(SearchResultAdapter owner) {
        this.owner = owner;
    }

    /**
     * 排名数字textview.
     */
    TextView rankView;
    /**
     * 软件icon.
     */
    ImageView iconView;
    /**
     * 软件名称.
     */
    TextView nameView;
    /**
     * 下载按钮.
     */
    AppListItemButton downloadButton;
    /**
     * 更多信息（版本、更新时间或下载进度）.
     */
    TextView moreInfoView;
    /**
     * 上榜理由.
     **/
    TextView rankReasonView;
    /**
     * The Body item.
     */
    View bodyItem;
    /**
     * The Rank top half.
     */
    View rankTopHalf;
    /**
     * The Root view.
     */
    View rootView;
    /**
     * 评分.
     **/
    RateView rateView;
    /**
     * The Intro view.
     */
    LinearLayout introView;
    /**
     * The Intro text.
     */
    TextView introText;
    /**
     * The Download count view.
     */
    TextView downloadCountView;
    /**
     * The View more view.
     */
    View viewMoreView;
    /**
     * The Classify info view.
     */
    TextView classifyInfoView;
}
