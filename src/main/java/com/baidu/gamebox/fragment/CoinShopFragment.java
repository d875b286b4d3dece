/*
 * Shows the gold coin gift shop: the user's current gold total, a pull-to-refresh list of gifts
 * loaded page by page, and a button to the conversion history screen. onCreate builds the
 * CoinGiftListLoader once, along with a CoinGiftAdapter over the loader's item list, and initViews
 * wires the list, its footer and the PullLoadFragment listeners. After a refresh, onRefreshSuccess
 * pushes the gold total and the CDN header into the views and the adapter. showLoadingMore removes
 * the loading footer when no more pages exist, and onRefreshSuccess restores it. Gift redemption
 * screens are started with request code 4096, and their result brings a toast and a full refresh.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.CoinContainerActivity;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CoinShopFragment extends PullLoadFragment implements View.OnClickListener{

    public static final String TAG = CoinShopFragment.class.getSimpleName();
    private TextView titleView;
    private TextView currentCoinView;
    private TextView convertHistoryButton;

    private PullToRefreshListView pullListView;
    private CoinGiftAdapter giftAdapter;

	/**
	 * Shared by every row of CoinGiftAdapter. Images are cached in memory and on disk and
	 * downsampled by powers of two, and a placeholder is shown while they load.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.cacheInMemory()
	.cacheOnDisc()
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) //图片采样
	.showStubImage(R.drawable.coin_shop_list_item_default)
	.build();

    private JSONCdnHeader cdnHeader;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader and adapter are created only on the first onCreate, so the adapter keeps
        // using the same loader's item list.
        if (dataLoader == null) {
            dataLoader = new CoinGiftListLoader(context, new MessageHost(this));
            giftAdapter = new CoinGiftAdapter(CoinShopFragment.this, context, ((CoinGiftListLoader)dataLoader).getItems());
        }
    }

    @Override
    public final String getTitle() {
        return "金币商城";
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
 
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and bound only once; later calls reuse contentView.
        if (contentView == null)
        {
            contentView = (ViewGroup) inflater.inflate(R.layout.coin_shop_layout, container, false);
            contentView.findViewById(R.id.titlebar_back).setOnClickListener(this);

            titleView = (TextView) contentView.findViewById(R.id.title_text);
            titleView.setText(R.string.coin_shop_frag_title);

            currentCoinView = (TextView) contentView.findViewById(R.id.tv_current_coin);
            // Stays blank until onRefreshSuccess writes the gold total.
            currentCoinView.setText("");
            
            convertHistoryButton = (TextView) contentView.findViewById(R.id.tv_btn_converthistory);
            convertHistoryButton.setVisibility(View.VISIBLE);
            convertHistoryButton.setText(R.string.coin_shop_convert);
            convertHistoryButton.setOnClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public final void onStop() {
        super.onStop();
        // Ends any pull animation still running when the fragment stops.
        if (pullListView != null) pullListView.onRefreshComplete();
    }

    @Override
    public final void initViews() {
        // The first call wires the list; later calls only hide the loading footer.
        if (pullListView == null) {
            pullListView = (PullToRefreshListView)contentView.findViewById(R.id.rank_list);
            pullListView.setEmptyView(contentView.findViewById(R.id.empty_view));
            // The footer is added before the adapter is set, the same order onRefreshSuccess uses
            // when it re-attaches them.
            pullListView.getRefreshableView().addFooterView(loadingMoreView);
            pullListView.setAdapter(giftAdapter);
            ((ListView)pullListView.getRefreshableView()).setDividerHeight(0);
            pullListView.setOnLastItemVisibleListener(pullRefreshListener);
            pullListView.setOnRefreshListener(listViewRefreshListener);
            pullListView.setOnPullEventListener(listViewPullToRefresh);
            pullListView.setOnScrollListener(scrollHandler);
        } else {
            loadingMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_back:
        {
            // Back finishes the activity with a slide animation unless the base fragment
            // intercepts it.
            if(!isBackIntercepted()){
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }
        break;
        case R.id.tv_btn_converthistory:
        {
            Intent intent = new Intent(getActivity(),CoinContainerActivity.class);
            // Index 2 selects which fragment CoinContainerActivity shows. GiftConvertClickListener
            // uses index 3 for the redemption form.
            intent.putExtra("fragment_index", 2);
            startActivity(intent);
        }
        break;
        default:
            break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode,int resultCode,Intent data){
    	super.onActivityResult(requestCode,resultCode,data);
    	switch(requestCode){
    	// 4096 is the request code GiftConvertClickListener uses. A success or failure code shows
    	// a toast, and any code, REQUEST_CLOSE included, refreshes the list.
    	case 4096:{
    		if(CoinGiftTradeFragment.RESULT_SUCCESS==resultCode){
        		ToastQueue.enqueueToast("提交兑换礼物请求成功");
        	}
        	else if(CoinGiftTradeFragment.RESULT_FAILURE==resultCode){
        		ToastQueue.enqueueToast("提交兑换礼物请求失败");
        	}
        	refreshData(true);
        	break;
    	}
    	}
    }
    
    @Override
    public final void onMessage(Message msg) {
        super.onMessage(msg);
        switch(msg.what) {
            case -273874939:
            {
                TextView empty = (TextView) contentView.findViewById(R.id.empty_text);
                if(empty != null) empty.setText("没有获得到数据哦！可能网络不正常，数据为空！");
                break;
            }
        }
    }

    @Override
    public final void onRefreshSuccess() {
    	// The gold total comes from the last reply the loader parsed and is shown as a plain
    	// number, such as "120".
    	String currentcoin = Integer.toString(((CoinGiftListLoader)dataLoader).getTotalGold());
        currentCoinView.setText(currentcoin);
    	cdnHeader = dataLoader.getHeader();
    	// The adapter gets the header before the redraw below, so its rows can build image URLs
    	// from it.
    	giftAdapter.setCdnHeader(cdnHeader);
    	giftAdapter.notifyDataSetChanged();
        // The footer and adapter are attached again only when the list has no footer. This pairs
        // with showLoadingMore removing the footer.
        if(pullListView.getRefreshableView().getFooterViewsCount() == 0) {
            pullListView.getRefreshableView().addFooterView(loadingMoreView);
            pullListView.setAdapter(giftAdapter);
        }
        pullListView.onRefreshComplete();
    }

    @Override
    public final boolean onLoadMoreFailed() {
        // Every refresh and load callback in this class ends the pull animation, so the list never
        // stays in its refreshing state.
        pullListView.onRefreshComplete();
        return false;
    }

    @Override
    public final void onLoadMoreSuccess() {
        giftAdapter.notifyDataSetChanged();
        pullListView.onRefreshComplete();
    }

    @Override
    public final void onFinish() {
        pullListView.onRefreshComplete();
    }

    @Override
    public final boolean onRefreshFailed() {
        giftAdapter.notifyDataSetChanged();
        pullListView.onRefreshComplete();
        return false;
    }

    @Override
    protected final boolean showLoadingMore(boolean isRefresh) {
        // The footer is adjusted only when the base class reports that loading-more applies. With
        // more pages it is shown; otherwise it is hidden and detached from the list.
        boolean rs = super.showLoadingMore(isRefresh);
        if (rs) {
            if(dataLoader.hasMore()){
                loadingMoreView.setVisibility(View.VISIBLE);
            }
            else{
                loadingMoreView.setVisibility(View.GONE);
                // Checking the footer count first stops a second removal when the footer is
                // already gone.
                if(pullListView.getRefreshableView().getFooterViewsCount() > 0)pullListView.getRefreshableView().removeFooterView(loadingMoreView);
            }
        }
        return rs;
    }

    @Override
    protected final void onListScrolled() {
        pullListView.onRefreshComplete();
    }
}
