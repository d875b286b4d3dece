/*
 * Shows a game's detail page: a title bar, a two-page pager (info page, then comments) and a
 * download footer. The footer tracks download and install state. onCreate builds the shared JSON
 * disk cache and the pager adapter before onCreateView attaches it. setIntent stores the ids that
 * the detail request uses. onResume registers for download events and sends message -10001, and
 * onMessage sends that request only while app is still null. onDetailLoaded stores the result and
 * calls refreshDownloadState. The download callbacks and the click handlers also call
 * refreshDownloadState, which passes the installed state to commentSection.
 */
package com.baidu.gamebox.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.baidu.gamebox.AppManager;
import com.baidu.gamebox.LocalDbManager;
import com.baidu.gamebox.R;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppStatusHelper;
import com.baidu.gamebox.app.BaseApp;
import com.baidu.gamebox.app.LocalApp;
import com.baidu.gamebox.db.LocalGameEntry;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.download.DownloadStarter;
import com.baidu.gamebox.download.DownloadTask;
import com.baidu.gamebox.listener.AppChangeListener;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.gamebox.model.json.JSONApp;
import com.baidu.gamebox.model.json.JSONAppDetail;
import com.baidu.gamebox.net.ApiRequests;
import com.baidu.gamebox.ui.tab.TabPageIndicator;
import com.baidu.gamebox.ui.widget.AppListItemButton;
import com.baidu.gamebox.ui.widget.GameStrategyView;
import com.baidu.asynchttp.network.NetworkMonitor;
import com.baidu.asynchttp.network.NetworkMonitorFactory;
import com.baidu.share.ShareManager;
import com.baidu.vslib.util.PerformanceTracker;
import com.baidu.vslib.util.VslibUtils;

import java.io.File;
import java.util.List;

/**
 * Acts as its own click listener for the footer, back, collect and share views, and as a
 * DownloadStarter whose canStart and canStartForced return false on every path.
 */
public class GameDetailFragment extends BaseFragment implements
        View.OnClickListener, DownloadStarter, AppChangeListener {

    private static final String TAG = GameDetailFragment.class.getSimpleName();
    /**
     * Null until onDetailLoaded runs. An invalid detail is stored here too, so code that only
     * checks for null treats it as loaded.
     */
    JSONAppDetail appDetail = null;
    /**
     * Built from appDetail by populateApp. While it is null, onMessage re-requests the detail, and
     * the footer and status clicks are ignored.
     */
    private App app = null;
    GameInfoFragment detailLoader;
    CommentFragment commentSection;
    private FragmentTabAdapter pagerAdapter;
    private RelativeLayout downloadButton,downloadProgressLayout;
    private ProgressBar downloadProgress;
    private AppListItemButton stopDownloadButton,downloadStatusButton;
    private TextView downloadRateText;
    private TextView downloadButtonText;
    TextView titleText;
    private ImageView searchButton, downloadPageButton, homeButton;
    private ViewPager infoPager;
    private TabPageIndicator infoIndicator;
    private View footerView, emptyView;
    /**
     * Starts as the intent's value and is replaced by the loaded detail's id. It reaches
     * commentSection only once the comments page, page 1, is shown.
     */
    String gameId;
    private String gameApkId;
    String gamePkgName;
    private String gameLabel;
    private String gameVerCode;
  
    private GameStrategyView strategyView;
    private ImageView collectButton;
    private View shareButton;
    private int gameType;
    /**
     * Static, so every instance shares one disk cache, created the first time onCreate(Bundle) runs.
     */
    static DiscCacheAware diskCache;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if (container != null) {
            if (contentView == null) {
                contentView = (ViewGroup) inflater.inflate(R.layout.game_detail_info_new, null);
                strategyView=(GameStrategyView) contentView.findViewById(R.id.game_strategy);
                downloadButton = (RelativeLayout) contentView
                        .findViewById(R.id.game_download_button);
                downloadButton.setOnClickListener(this);
                downloadProgressLayout=(RelativeLayout) contentView.findViewById(R.id.game_download_progress);
                downloadProgress = (ProgressBar) contentView
                        .findViewById(R.id.download_progress);
                // Matches the 0 to 100 percentage that refreshDownloadState computes.
                downloadProgress.setMax(100);
                stopDownloadButton = (AppListItemButton) this.contentView
						.findViewById(R.id.stop_download);
				stopDownloadButton.setOnClickListener(this);
				stopDownloadButton.updateState(3, -1);
				downloadStatusButton = (AppListItemButton) this.contentView
						.findViewById(R.id.download_status);
				downloadStatusButton.setOnClickListener(this);
				downloadStatusButton.updateDividerLayout();
                downloadRateText = (TextView) contentView
                        .findViewById(R.id.download_rate);
                downloadButtonText = (TextView) contentView
                        .findViewById(R.id.game_download_button_text);
                downloadButtonText.setOnClickListener(this);
                contentView.findViewById(R.id.titlebar_back).setOnClickListener(this);
        		titleText = (TextView) contentView
        				.findViewById(R.id.title_text);
        		titleText.setText(R.string.game_detail_header_title);
        		
        		searchButton = (ImageView) contentView
        				.findViewById(R.id.iv_btn_right);
        		searchButton.setVisibility(View.VISIBLE);
        		searchButton.setImageResource(R.drawable.titlebar_simple_icon_search);
        		contentView.findViewById(R.id.title_button_extra_2_rl).setVisibility(View.VISIBLE);
        		downloadPageButton = (ImageView) contentView
        				.findViewById(R.id.iv_btn_extra_1);
        		downloadPageButton.setVisibility(View.VISIBLE);
        		downloadPageButton.setImageResource(R.drawable.titlebar_simple_icon_download);
        		homeButton = (ImageView) contentView
        				.findViewById(R.id.iv_btn_extra_2);
        		homeButton.setVisibility(View.VISIBLE);
        		homeButton.setImageResource(R.drawable.titlebar_simple_icon_home);
        		collectButton=(ImageView)contentView.findViewById(R.id.collect_btn);
        		shareButton=contentView.findViewById(R.id.share_btn);
        		collectButton.setOnClickListener(this);
        		shareButton.setOnClickListener(this);
                searchButton.setOnClickListener(new SearchClickListener(GameDetailFragment.this));
                downloadPageButton.setOnClickListener(new DownloadPageClickListener(GameDetailFragment.this));
                homeButton.setOnClickListener(new HomeClickListener(GameDetailFragment.this));
        		
                infoPager = (ViewPager) contentView
                        .findViewById(R.id.game_info_pager);
                // Relies on pagerAdapter having been set in onCreate(Bundle). Otherwise the pager gets
                // null.
                infoPager.setAdapter(pagerAdapter);
				infoIndicator = (TabPageIndicator) contentView
						.findViewById(R.id.game_info_indicator);
                infoIndicator.setViewPager(infoPager);
                infoIndicator.setOnPageChangeListener(new StrategyPageChangeListener(GameDetailFragment.this));
                footerView = contentView.findViewById(R.id.game_detail_footer);
                emptyView = contentView.findViewById(R.id.empty_view);
                // Puts the "no game" text and icon in the empty view up front. Its visibility is
                // changed only in onDetailLoaded.
                showEmptyState(false);
            }
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeStatusListener in onDestroy().
        AppManager.addStatusListener(this);
        // diskCache is static, so only the first onCreate builds it. Files go to a "json" folder
        // under the cache directory. If mkdir fails, they go into the cache directory itself. At
        // most 50 files are kept, each named by the MD5 of its URL via CacheKeyFactory.
        if (diskCache == null) {
            Context context=GameDetailFragment.this.context;
			CacheKeyFactory newCache = new CacheKeyFactory(this);
            File cacheDir = StorageUtils.getCacheDirectory(context);
            File individualCacheDir = new File(cacheDir, "json");
            if (!individualCacheDir.exists()) {
                if (!individualCacheDir.mkdir()) {
                    individualCacheDir = cacheDir;
                }
            }
            diskCache = new FileCountLimitedDiscCache(individualCacheDir, newCache, 50);
        }
        // The order of addFragment sets the page indexes: detailLoader is page 0 and
        // commentSection is page 1. That 1 is what onDetailLoaded and StrategyPageChangeListener
        // test.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        detailLoader = new GameInfoFragment();
		commentSection = new CommentFragment();
		pagerAdapter.addFragment(detailLoader);
		pagerAdapter.addFragment(commentSection);
}

    /**
     * true selects the no-network text and no-wifi icon, false the game-detail hint and icon. The
     * null checks let a layout without these child views pass.
     */
    void showEmptyState(boolean noNetwork) {
        TextView hint = (TextView) emptyView.findViewById(R.id.empty_text);
        if (hint != null) {
            hint.setText(noNetwork ? R.string.default_list_empty_hint : R.string.game_detail_empty_hint);
        }
        ImageView icon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        if (icon != null) {
            icon.setImageResource(noNetwork ? R.drawable.no_wifi_icon : R.drawable.play_game_no_icon);
        }
    }

    /**
     * A null or invalid detail shows the empty view and hides the pager, indicator and footer. The
     * hint is picked by the current network state. A valid detail is applied only while an
     * activity is attached; otherwise it is stored and nothing else changes.
     */
    final void onDetailLoaded(JSONAppDetail detail) {
        appDetail = detail;
        if (this.appDetail == null || !this.appDetail.isValid()) {
            emptyView.setVisibility(View.VISIBLE);
            if (context != null) {
                showEmptyState(!VslibUtils.isNetworkAvailable(context));
            }
            infoPager.setVisibility(View.GONE);
            infoIndicator.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else if (getActivity() != null) {
        	gameId = String.valueOf(appDetail.getId());
        	// Comments get the id here only if their page is already showing. Otherwise
        	// StrategyPageChangeListener hands it over when the user switches to page 1.
        	if (infoPager.getCurrentItem() == 1) {
				commentSection.setGameId(gameId);
			}
			detailLoader.updateDetail(appDetail, new MessageHost(this));
			app = appDetail.populateApp();
			refreshDownloadState();
            // A saved record counts only with the same package and the same signed version. The
            // first match sets the reversed icon and ends the loop. With no match the icon is left
            // as it was.
            List<App> list=LocalDbManager.getAllAppInfos();
            for(App i : list){
           	 if(i.getPackageName().equals(app.getPackageName()) && BaseApp.isSameSignedVersion(i, app)){
           		collectButton.setImageDrawable(context.getResources().getDrawable(R.drawable.collect_icon_reverse));
           		break;
           	 }
           		
            }
        }
    }

    @Override
    public final boolean isBackIntercepted() {
        // Back is consumed only when hide() reports that the strategy view was closed. The title
        // is then set back from the game_strategy text that onMessage put there.
        if (strategyView != null && strategyView.hide()) {
            if (titleText != null) {
        		titleText.setText(R.string.game_detail_header_title);
        	}
            return true;
        }
        return false;
    }

	@Override
    public void onClick(View v) {
		// The monitor is fetched on every click, though only the download_status and share cases
		// read it.
		NetworkMonitor currentNetWork=(NetworkMonitor) NetworkMonitorFactory.getMonitor(this.context);
        switch (v.getId()) {
	        case R.id.collect_btn:
	        	if(this.appDetail != null){
	        		// Toggles the favorite by the detail's id. An existing record is deleted, and
	        		// the icon resets only if the delete succeeds. Otherwise a record is inserted:
	        		// an id of 0 or more gives the success toast, a negative id the failure toast,
	        		// and only an id above 0 switches the icon.
	        		if(LocalDbManager.hasAppInfo(Integer.toString(appDetail.getId()))){
                		boolean ret = LocalDbManager.deleteAppInfo(this.appDetail.populateApp());
                		ToastQueue.showStringResource(R.string.deleteFromFavor);
                		if(true == ret){
                			com.baidu.mobstat.b.a(context, "CLICK", "disfavor");
                			collectButton.setImageDrawable(context.getResources().getDrawable(R.drawable.collect_icon));
                		}
                	}else{
                		long id = LocalDbManager.insertAppRecord(this.appDetail.populateApp());
                		if( 0 <= id){
               			 	ToastQueue.enqueueToast(getString(R.string.saveAsFavorSucess, appDetail.getName()));
                		}else{
                			ToastQueue.enqueueToast(getString(R.string.saveAsFavorFail, appDetail.getName()));
                		}
                		if(0 < id){
                			com.baidu.mobstat.b.a(context, "CLICK", "favor");
                			collectButton.setImageDrawable(context.getResources().getDrawable(R.drawable.collect_icon_reverse));
                		}
                	}
	        	}else{//游戏详情数据未获取到
	        		ToastQueue.showStringResource(2131230997);
	        	}
				
				break;
	        // All three ids hand app to downloadStatusButton, which acts on its own current state.
	        // Clicks before app is loaded are ignored.
	        case R.id.game_download_button:
	        case R.id.game_download_button_text:
        	case R.id.install_hint:
				if(app != null && app instanceof App){
				downloadStatusButton.startActionForApp(this.app, "pageGameDetail");
				}
        		break;
	        // Needs a loaded detail and an attached activity. With no DownloadTask for app, a
	        // "file deleted" toast is shown instead of the button action.
	        case R.id.stop_download:
	        	if(appDetail != null){
	        		FragmentActivity acti = this.getActivity();
	        		// Without getActivity() the click is dropped before the state refresh.
	        		if(acti == null){
	        			break;
	        		}
	        		DownloadTask record = DownloadManager.findTask(this.app);
	                if (record == null) {
	                	ToastQueue.showStringResource(R.string.game_detail_file_deleted);
	                } else {
	                	stopDownloadButton.startActionForApp(this.app, "pageGameDetail");
	                }
	        	}
				// Also runs when appDetail is null, but refreshDownloadState then does nothing.
				refreshDownloadState();
	        	break;
			case R.id.download_status:
               // Needs a connection first. The clicked view v is downloadStatusButton itself. A
               // null app shows the "file deleted" toast and refreshes the footer.
               if (currentNetWork.isConnected()) {
					if(app != null && app instanceof App){
						((AppListItemButton) v).startActionForApp(this.app, "pageGameDetail");
					}else{
						ToastQueue.showStringResource(R.string.game_detail_file_deleted);
						refreshDownloadState();
					}
				} else {
					ToastQueue.showStringResource(R.string.no_connection_toast);
				}
               break;
			case R.id.share_btn:
            	if (currentNetWork.isConnected()) {
					FragmentActivity activity = this.getActivity();
					// Sharing needs a connection, getActivity() and a loaded app.
					if (null != activity && null != this.app) {
						ShareManager.getInstance( context ).share( activity, this.app . getDisplayName() , this.app);
					}
				} else {
					ToastQueue.showStringResource(R.string.no_connection_toast);
				}
				break;
			case R.id.titlebar_back:
				// Goes through finishWithAnimation, so an open strategy view is closed before the
				// page is.
				finishWithAnimation();
				break;
			default:
				break;
        }
    }

    @Override
    public final void initViews() {
        if (loadingView != null) {
            TextView loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
            if (loadingText != null) {
                loadingText.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Does nothing until both appDetail and app are set. The status from AppStatusHelper picks the
     * footer. Statuses 1, 6, 7, 9 and 12 show the button with download-size, open, update, install
     * or waiting text. Any other status looks for a matching download task to show progress.
     * installAppearance is true for 9, 12 and the progress case, and is sent to commentSection
     * with the installed flag.
     */
    final void refreshDownloadState() {
        if (this.appDetail != null && this.app != null) {
            int appStatus = AppStatusHelper.getAppStatus(context, this.app);
            downloadStatusButton.updateState(0, appStatus);
            boolean installAppearance=false;
            switch (appStatus) {
                case 1: {
                    // getActivity() is used without a null check here and in the fallback below,
                    // so this branch needs the fragment attached.
                    String sizeStr = String.format(
                            getActivity().getResources().getString(
                                    R.string.download_game_button),
                            CommonUtils.formatFileSize(getActivity(),
                                    appDetail.getSize()));
                    this.downloadButtonText
                            .setText(sizeStr);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    break;
                }
                case 6:
                    this.downloadButtonText
							.setText(R.string.open_game_button);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    break;
                case 7:
                    this.downloadButtonText
							.setText(R.string.action_update);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    break;
                case 9:
                	downloadButton.setVisibility(View.VISIBLE);
                	downloadProgressLayout.setVisibility(View.GONE);
                    this.downloadButtonText
							.setText(R.string.install);
                    installAppearance=true;
                    break;
                case 12:
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadProgressLayout.setVisibility(View.GONE);
                    this.downloadButtonText.setText(R.string.status_waiting_detail);
                    installAppearance=true;
                    break;
                default:
                    DownloadTask record = DownloadManager.findTask(this.app);

                    // A task that BaseApp.isSameApp does not match with app is treated as no task,
                    // and the download-size button is shown.
                    if (record != null && BaseApp.isSameApp(record.app, app)) {
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadProgressLayout.setVisibility(View.GONE);
                        // The later pair of calls decides the result: the button is hidden and the
                        // progress layout shown.
                        downloadButton.setVisibility(View.GONE);
                        downloadProgressLayout.setVisibility(View.VISIBLE);
                        // an unknown total size falls back to a huge divisor instead of dividing by zero
                        int progress = (int) (100L * record.getDownloadedBytes() / (record.app
                                .getSuggestedTotalBytes() != 0L ? record.app.getSuggestedTotalBytes() : 4611686018427387903L));

                        int category = DownloadManager.statusToCategory(record.app
                                .getStatus());
                        // Categories 1, 4, 3, 2 and -1 all set the same bar and text. Any other
                        // category leaves the previous progress on screen.
                        if (category == 1) {
                            downloadProgress.setProgress(progress);
                            downloadRateText.setText(progress + "%");
                        } else if (category == 4) {
                            downloadProgress.setProgress(progress);
                            downloadRateText.setText(progress + "%");

                        } else if (category == 3) {
                            downloadProgress.setProgress(progress);
                            downloadRateText.setText(progress + "%");

                        } else if (category == 2) {
                            downloadProgress.setProgress(progress);
                            downloadRateText.setText(progress + "%");

                        } else if (category == -1) {
                            downloadProgress.setProgress(progress);
                            downloadRateText.setText(progress + "%");
                        }
                        installAppearance=true;
                    } else {
                        String sizeStr = String.format(
                                getActivity().getResources().getString(
                                        R.string.download_game_button),
                                CommonUtils.formatFileSize(getActivity(),
                                        appDetail.getSize()));
                        this.downloadButtonText
                                .setText(sizeStr);
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadProgressLayout.setVisibility(View.GONE);
                    }
                    break;
            }
            // The game counts as installed when the local cache has an entry for the package and
            // BaseApp.isSameApp matches it with app. A missing entry means not installed.
            LocalGameEntry info = LocalDbManager.getUserAppCache().get(app.getPackageName());
            boolean isInstalled = info != null
                    && BaseApp.isSameApp(new LocalApp(info), app);
            commentSection.setInstallState(isInstalled,
					installAppearance, this);
        }
    }

    @Override
    public final boolean canStartForced(DownloadTask task, boolean shouldRefreshImmediate) {
        if (this.appDetail != null) {
            postStatusUpdate();
            if (task != null && task.app.getPackageName().equalsIgnoreCase(appDetail.getPkgName())) {
                if (shouldRefreshImmediate) {
                    refreshDownloadState();
                }
            }
        }
        return false;
    }

    @Override
    public final void onMessage(Message msg) {
		// -10001 is posted by onResume() after 200 ms. The detail request is sent only while app is still
		// null, so repeated resumes do not re-request.
		if (msg.what == -10001) {
			if (app == null) {
				// The same marker string is passed to CachedDetailCallback, so the timing mark and
				// the callback share one key.
				String marker = TAG + ".requestAppdetail";
				PerformanceTracker.getInstance().mark(marker);
				detailLoader.setLoading(true);
				DownloadManager.beginOperation();
				ApiRequests.requestAppDetail(context, gameId,
						gameApkId, gamePkgName, gameLabel, gameVerCode,
						new CachedDetailCallback(this, marker));
			}
		} else if (msg.what == -16777215) {// 游戏攻略返回处理
			setLoading(true);
			if (titleText != null) {
				titleText.setText(R.string.game_strategy);
			}
			strategyView.showTip((JSONApp.Tip) msg.obj, new DefaultDetailCallback(
					this));
		}
    }
    @Override
    public final void onPause() {
        super.onPause();
        // Paired with addListener in onResume().
        DownloadManager.removeListener(this);
    }

    @Override
    public final void onDestroy() {
        // Paired with addStatusListener in onCreate(Bundle).
        AppManager.removeStatusListener(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshDownloadState();
        DownloadManager.addListener(this);
        handler.sendEmptyMessageDelayed(-10001, 200);
        postStatusUpdate();
    }

    @Override
    public final boolean canStart(DownloadTask task) {
        refreshDownloadState();
        return false;
    }

    @Override
    public final void onAppStatusChanged(String packageName, int state) {
        if (appDetail != null && appDetail.getPkgName().equals(packageName)) {
            handler.post(new RefreshRunnable(this));
        }
    }

    /**
     * Counts the downloads in progress now and hands that number to a BadgeDrawRunnable posted on
     * handler.
     */
    private void postStatusUpdate() {
        int downloadingCount = DownloadManager.countInProgress();
        handler.post(new BadgeDrawRunnable(this, downloadingCount));
    }

    /**
     * An open strategy view absorbs the first back press. Otherwise the activity finishes with a
     * slide from the left, which needs the fragment still attached.
     */
    final void finishWithAnimation() {
        if (!isBackIntercepted()) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        if (null != newIntent) {
            gameType = newIntent.getIntExtra("gameType", -1);
            gameId = newIntent.getStringExtra("gameId");
            gameApkId = newIntent.getStringExtra("gameApkId");
            gamePkgName = newIntent.getStringExtra("gamePkgName");
            gameLabel = newIntent.getStringExtra("gameLabel");
            gameVerCode = newIntent.getStringExtra("gameVerCode");
            int notificationId = newIntent.getIntExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", 0);
            if (notificationId != 0) {
                com.baidu.vslib.download.DownloadManager.getInstance(getActivity());
                if (com.baidu.vslib.download.DownloadManager.findDownloadInfo(notificationId)
                        == null) {
                    NotificationManager nm = (NotificationManager) getActivity().getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    nm.cancel(notificationId);
                }
            }
        }
    }
}
