/*
 * Shows the coin exchange history as a pull-to-refresh list whose pages come from
 * CoinHistoryLoader through PullLoadFragment's callbacks. The loader and adapter are made once in
 * onCreate, the view tree once in onCreateView, and the list is wired once in initViews. Every
 * refresh, load-more, failure and finish callback ends the pull indicator. A loading-more footer
 * is shown while more pages remain, removed on the last page, and added back after a successful
 * refresh.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CoinHistoryFragment extends PullLoadFragment implements View.OnClickListener {

    public static final String TAG = CoinHistoryFragment.class.getSimpleName();

    private TextView titleText;

    private PullToRefreshListView listView;

    private CoinHistoryAdapter adapter;

    private JSONCdnHeader cdnHeader;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_back:
            if (!isBackIntercepted()) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are created only once, so loaded pages survive view recreation. The adapter is
        // handed the loader's item list.
        if (dataLoader == null) {
            dataLoader = new CoinHistoryLoader(context, new MessageHost(this));
            adapter = new CoinHistoryAdapter(this, context, ((CoinHistoryLoader) dataLoader).getItems());
        }
    }

    @Override
    public final String getTitle() {
        return "兑换记录";
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.coin_history_layout, container, false);
            contentView.findViewById(R.id.titlebar_back).setOnClickListener(this);
            titleText = (TextView) contentView.findViewById(R.id.title_text);
            titleText.setText(R.string.coin_converthistory_frag_title);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Ends any pull still in progress so the indicator is not left spinning when the screen
        // comes back.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public final void initViews() {
        // The listeners and the footer are attached only the first time. On later view creations
        // the footer is just hidden.
        if (listView == null) {
            listView = (PullToRefreshListView) contentView.findViewById(R.id.rank_list);
            listView.setEmptyView(contentView.findViewById(R.id.empty_view));
            // The footer is added before setAdapter, which older ListView versions require.
            listView.getRefreshableView().addFooterView(loadingMoreView);
            listView.setAdapter(adapter);
            ListView dom = (ListView) listView.getRefreshableView();
            dom.setDividerHeight(0);
            listView.setOnScrollListener(scrollHandler);
            listView.setOnRefreshListener(listViewRefreshListener);
            listView.setOnPullEventListener(listViewPullToRefresh);
            listView.setOnLastItemVisibleListener(pullRefreshListener);
        } else {
            loadingMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
        // This message code switches the empty view to the history-specific icon and hint text.
        case -273874939:
            ImageView emptyIcon = (ImageView) contentView.findViewById(R.id.empty_icon);
            if (emptyIcon != null) {
                emptyIcon.setImageResource(R.drawable.play_game_no_icon);
            }
            TextView emptyText = (TextView) contentView.findViewById(R.id.empty_text);
            if (emptyText != null) {
                emptyText.setText(R.string.coin_converthistory_emptytxt);
            }
            break;
        }
    }

    @Override
    public final void onRefreshSuccess() {
        // The header from the latest response decides how the adapter builds image URLs.
        cdnHeader = dataLoader.getHeader();
        adapter.setCdnHeader(cdnHeader);
        adapter.notifyDataSetChanged();
        // showLoadingMore removes the footer on a last page, and a refresh starts paging over. So
        // the footer is added back, and the adapter is set again to keep the footer-before-adapter
        // order.
        if (listView.getRefreshableView().getFooterViewsCount() == 0) {
            listView.getRefreshableView().addFooterView(loadingMoreView);
            listView.setAdapter(adapter);
        }
        listView.onRefreshComplete();
    }

    @Override
    public final boolean onLoadMoreFailed() {
        listView.onRefreshComplete();
        return false;
    }

    @Override
    public final void onLoadMoreSuccess() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public final boolean onRefreshFailed() {
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        return false;
    }

    @Override
    public final void onFinish() {
        listView.onRefreshComplete();
    }

    @Override
    protected final boolean showLoadingMore(boolean result) {
        // This applies only when the base class allows showing the footer. It is visible while
        // more pages remain; otherwise it is hidden and detached so the list ends at the last row.
        boolean _result = super.showLoadingMore(result);
        if (_result) {
            if (dataLoader.hasMore()) {
                loadingMoreView.setVisibility(View.VISIBLE);
            } else {
                loadingMoreView.setVisibility(View.GONE);
                if (listView.getRefreshableView().getFooterViewsCount() > 0) {
                    listView.getRefreshableView().removeFooterView(loadingMoreView);
                }
            }
        }
        return _result;
    }

    @Override
    protected final void onListScrolled() {
        listView.onRefreshComplete();
    }
}
