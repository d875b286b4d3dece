/*
 * Main screen: a bottom bar switches between three tab fragments, the title bar carries a popup
 * menu and a downloads button, and launch intents from notifications are routed to the matching
 * screen. onCreate restores or builds the tab fragments, wires the listeners, starts background
 * startup work and the update checker, and passes a fresh launch intent to handleIntent;
 * onNewIntent sends later intents to the same method. showFragment keeps one back stack entry per
 * tab and hides the fragment shown before. The static instance and the handler are set on creation
 * and cleared in onDestroy.
 */
package com.baidu.gamebox;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.asynchttp.network.NetworkMonitor;
import com.baidu.asynchttp.network.NetworkMonitorFactory;
import com.baidu.asynchttp.network.NetworkStatus;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.download.DownloadManager;
import com.baidu.gamebox.fragment.BaseFragment;
import com.baidu.gamebox.fragment.DownloadListActivity;
import com.baidu.gamebox.fragment.GameDetailActivity;
import com.baidu.gamebox.fragment.GameTabsFragment;
import com.baidu.gamebox.fragment.RankPagerFragment;
import com.baidu.gamebox.fragment.SettingActivity;
import com.baidu.gamebox.fragment.StatFragmentActivity;
import com.baidu.gamebox.fragment.TabPagerFragment;
import com.baidu.gamebox.push.PushPrefs;
import com.baidu.gamebox.ui.widget.BottomBar;
import com.baidu.gamebox.ui.widget.DialogBuilder;
import com.baidu.gamebox.ui.widget.SingleInstanceDialog;
import com.baidu.gamebox.usage.UsageManager;
import com.baidu.gamebox.util.LocalAppManager;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.Utils;
import com.baidu.vslib.update.UpdateChecker;
import com.baidu.vslib.update.UpdateResources;

public class GameBoxActivity extends StatFragmentActivity implements View.OnClickListener
{
    static final String TAG = GameBoxActivity.class.getSimpleName();

    public static final int TAB_MAIN;
    public static final int TAB_CATEGORY;
    public static final int TAB_MINE;
    public static final int TAB_COUNT;
    
    private static int counter;
    
    /**
     * Numbers the tabs in order from zero: TAB_MAIN 0, TAB_CATEGORY 1, TAB_MINE 2, and TAB_COUNT
     * 3, which sizes the fragments array. Inserting a tab here shifts the indexes after it, and
     * those indexes are also the fragment tags and back stack names.
     */
    static
    {
        counter = 0;
        TAB_MAIN = counter++;
        TAB_CATEGORY = counter++;
        TAB_MINE = counter++;
        TAB_COUNT = counter;
    }

    // the same tabs under the names the older helpers use
    static final int TAB_HOME = TAB_MAIN;
    static final int TAB_RECOMMEND = TAB_CATEGORY;
    static final int TAB_DOWNLOAD = TAB_MINE;

    /**
     * Created once in onCreate; onBackPressed and onRestart dismiss it when it is showing.
     */
    PopupWindow popupMenu;
    // the same menu under the name the title-bar listeners use
    PopupWindow menuPopup;

    /**
     * Indexed by the TAB_ constants. onCreate fills each slot with the fragment restored under its
     * index as tag, or else with a new one.
     */
    BaseFragment[] fragments = new BaseFragment[TAB_COUNT];

    private View searchBar;
    private ImageButton rightButton;
    private ImageButton extraButton;
    /**
     * Built once, so each back press shows or cancels the same toast.
     */
    private Toast exitToast;
    /**
     * Set only when leaving while installs run; ExitDialogListener reads its checkbox.
     */
    SingleInstanceDialog exitDialog;
    // holds the download button and its badge (dl_update)
    View extra2Container;
    View coinNotificationBar;

    /**
     * The shared NetworkMonitor obtained in onCreate.
     */
    NetworkMonitor accountManager;
    NetworkStateListener networkListener = new NetworkStateListener(this);

    BottomBar bottomBar = null;
    /**
     * Index of the selected tab, set together with bottomBar whenever this class switches tabs.
     */
    int currentTab;

    UpdateChecker updateManager;

    /**
     * Set by MenuDismissListener; onClick ignores a menu button tap within 200 ms of it.
     */
    long lastMenuDismissTime = 0;
    /**
     * Time of the back press that showed the exit toast; a second press within 2500 ms of it
     * exits.
     */
    private long lastBackPressTime = 0;

    public Handler getHandler()
    {
        return this.handler;
    }

    /**
     * Posts to the main looper; set to null in onDestroy.
     */
    Handler handler = new ActivityHandler(this, Looper.getMainLooper());
    /**
     * Chooses the download-screen delay in handleIntent: 1 ms when true, 1000 ms when false.
     * onCreate sets it to false.
     */
    boolean ready;
    /**
     * The activity created last; getInstance returns null after onDestroy clears it.
     */
    private static GameBoxActivity instance = null;
    /**
     * Fragment shown by the last showFragment call; while it is null, the next call hides every
     * other added fragment.
     */
    private BaseFragment currentFragment = null;

    public static GameBoxActivity getInstance()
    {
        return instance;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, new StringBuilder("savedInstanceState ").append(savedInstanceState == null).toString());
        Logger.debug(TAG, "onCreate");
        ready = false;
        instance = this;

        setContentView(R.layout.activity_game_box);

        // After re-creation the framework has re-added the tab fragments under the tags "0", "1"
        // and "2", so they are looked up and reused rather than added a second time.
        android.support.v4.app.FragmentManager restoredFm = getSupportFragmentManager();
        fragments[TAB_MAIN] = (BaseFragment) restoredFm.findFragmentByTag(TAB_MAIN + "");
        fragments[TAB_CATEGORY] = (BaseFragment) restoredFm.findFragmentByTag(TAB_CATEGORY + "");
        fragments[TAB_MINE] = (BaseFragment) restoredFm.findFragmentByTag(TAB_MINE + "");
        if(fragments[TAB_MAIN] == null)
            fragments[TAB_MAIN] = new TabPagerFragment();
        if(fragments[TAB_CATEGORY] == null)
            fragments[TAB_CATEGORY] = new RankPagerFragment();
        if(fragments[TAB_MINE] == null)
            fragments[TAB_MINE] = new GameTabsFragment();

        // Uses the application context, which outlives this activity.
        accountManager = (NetworkMonitor) NetworkMonitorFactory.getMonitor(getApplicationContext());
        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);

        searchBar = findViewById(R.id.titlebar_search);
        searchBar.setOnClickListener(new SearchClickListener(this));

        bottomBar.setIndexListener(new TabSelectListener(this));
        // The main tab is selected and shown on every creation, including re-creation from saved
        // state.
        currentTab = TAB_MAIN;
        bottomBar.setSelectedIndex(TAB_MAIN);
        showFragment(TAB_MAIN);

        extra2Container = findViewById(R.id.title_button_extra_2_rl);
        extraButton = (ImageButton) this.findViewById(R.id.title_button_extra);
        extraButton.setOnClickListener(this);
        rightButton = (ImageButton) this.findViewById(R.id.title_button_right);
        rightButton.setOnClickListener(this);

        View menu = LayoutInflater.from(this).inflate(R.layout.pop_window,
                null);
        popupMenu = new PopupWindow(menu);
        menuPopup = popupMenu;
        menu.findViewById(R.id.feedback).setOnClickListener(this);
        menu.findViewById(R.id.business).setOnClickListener(this);
        menu.findViewById(R.id.settings).setOnClickListener(this);

        // Measuring with 0 and 0, meaning unspecified, gives the menu's natural size. The popup
        // takes that height, and that width widened by 10 dp.
        menu.measure(0, 0);
        popupMenu.setWidth(menu.getMeasuredWidth() + Utils.dipToPxGlobal(10.0F));
        popupMenu.setHeight(menu.getMeasuredHeight());
        // PopupWindow needs a background drawable for setOutsideTouchable to dismiss it on touches
        // outside.
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setOutsideTouchable(true);
        popupMenu.setOnDismissListener(new MenuDismissListener(this));

        exitToast = Toast.makeText(getBaseContext(), R.string.exit_tips,
                Toast.LENGTH_SHORT);

        // Heavier startup work runs on its own thread, since StartupTask sleeps before it starts
        // the usage service.
        new Thread(new StartupTask(this)).start();

        // The app's own update check runs silently at start and again every 24 hours.
        updateManager = new UpdateChecker(this, new UpdateInfoProvider(this), new UpdateResources(this), true);
        updateManager.checkForUpdate();

    	// With push enabled, the push service is started by an intent limited to this package.
    	// KeepAlive starts only while the start-app flag is set, and the flag is then reset, so
    	// later starts skip it.
    	if(PushPrefs.getInstance(getApplicationContext()).isPushEnabled())
    	{
    	    if(PushPrefs.getInstance(getApplicationContext()).isStartAppEnabled())
            {
                com.baidu.keepalive.KeepAlive.start(this);
                PushPrefs.getInstance(getApplicationContext()).resetStartAppFlag();
            }
    	    startService(new Intent("com.baidu.gamebox.push.GAMEBOX_PUSH_SERVICE").setPackage(getPackageName()));
    	}
    	
        // Runs until the preference is stored: a shortcut with the app name is removed before one
        // is added, so no duplicate is left, and then the flag is committed.
        if(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("shortcut_created", false))
        {
            String appName = this.getString(R.string.app_name);
            Utils.removeShortcut(this, appName);
            Utils.addShortcut(this);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("shortcut_created",true).commit();
        }
        // A cold start from a notification carries its extras in the launch intent; a re-created
        // activity has handled them already.
        if(savedInstanceState == null)
        {
            handleIntent(getIntent());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onDestroy()
    {
        instance = null;
        // Later calls to showCoinNotification see null and post nothing.
        handler = null;
        TopGameHelper.reset();
        getApplicationContext();
        LocalAppManager.clearCallbacks();
        UsageManager.stopChecker();
        
        // Sets the mobile-download notify setting back to true on every destroy.
        Utils.setMobileDownloadNotify(GameBoxActivity.this, true);
        
        if(updateManager != null)
        {
            updateManager.cancelCheck();
            updateManager = null;
        }
        super.onDestroy();
    }

    /**
     * Shows one tab's fragment in a single transaction. Example: switching from tab 0 to tab 2
     * with only "0" on the back stack pushes "2", hides the current fragment, adds fragment 2
     * under tag "2" if it is new, and shows it. Switching back to tab 0 pushes nothing, because
     * the name "0" is already on the stack.
     */
    void showFragment(int tab)
    {
        BaseFragment fragment = fragments[tab];
        
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        boolean add = true;
        // only push a back stack entry for a tab that is not on the stack yet
        for(int i = 0 ; i <fm.getBackStackEntryCount(); i++)
        {
            String name = fm.getBackStackEntryAt(i).getName();
            if(!TextUtils.isEmpty(name) && name.equals(tab+""))
            {
                add = false;
            }
        }
        
        if(add)
        {
            Logger.info(TAG, tab+"");
            ft.addToBackStack(tab + "");
        }
        
        if(currentFragment == null)
        {
            // Fragments restored by the framework are reused; the others are hidden.
            for(BaseFragment f : fragments)
            {
                if(f != fragment && f.isAdded())
                    ft.hide(f);
            }
            if(!fragment.isAdded())
            {
                ft.add(R.id.content_frame, fragment, tab + "");
            }
            ft.show(fragment).commit();
        }
        else
        {
            ft.hide(currentFragment);
            // A tab shown before is still added, so it is only shown again.
            if(!fragment.isAdded())
            {
                ft.add(R.id.content_frame, fragment, tab + "");
            }
            ft.show(fragment).commit();
        }
        // Kept so the next call hides exactly this fragment.
        currentFragment = fragment;
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes the menu. On the main tab it then tries goToFirstPage and starts the
        // exit sequence only when that returns false; on any other tab it returns to the main tab.
        if (popupMenu.isShowing())
            popupMenu.dismiss();
        else if(fragments[TAB_MAIN].isVisible())
        {
            if(!((TabPagerFragment)fragments[TAB_MAIN]).goToFirstPage())
            {
                long currentTime = System.currentTimeMillis();
                // A press within 2500 ms of the toast exits. Example: a first press shows the
                // toast and stores its time; a second press 1800 ms later cancels the toast and
                // finishes, or asks first if installs are running.
                if (currentTime - lastBackPressTime < 2500)
                {
                    exitToast.cancel();
                    int installingCount = DownloadManager.countInstalling();
                    // The confirm message includes the number of running installs.
                    if (installingCount > 0)
                    {
                        exitDialog = new DialogBuilder(this).setTitle(R.string.exit_confirm_title)
                                .showCheckBox()
                                .setMessage(
                                        this.getString(
                                                R.string.exit_confirm_content, installingCount))
                                .setPositiveButton(new ExitDialogListener(this))
                                .setNegativeButton((DialogInterface.OnClickListener) null)
                                .create();
                        exitDialog.show();
                    }
                    else
                        finish();

                } 
                else
                {
                    exitToast.show();
                    lastBackPressTime = currentTime;
                }
            }
        }
        else
        {
            // Also sets currentTab and the bottom bar, because showFragment leaves both unchanged.
            showFragment(TAB_MAIN);
            currentTab = TAB_MAIN;
            bottomBar.setSelectedIndex(TAB_MAIN);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.title_button_right:
            Logger.debug(TAG, "onClick: right button");
            // A tap that arrives within 200 ms of the menu closing is ignored, so the tap that
            // dismissed the menu does not reopen it at once.
            if(lastMenuDismissTime + 200 < System.currentTimeMillis())
            {
                popupMenu.showAsDropDown(v);
            }
            break;
        case R.id.feedback: {
            Intent intent = new Intent(this, BaseContainerActivity.class);
            // FeedbackFragment gets type 0 here and type 1 from the business item.
            intent.putExtra("fragment_index", 2);
            intent.putExtra("type", 0);
            startActivity(intent);
        }
            break;
        case R.id.business: {
            Intent intent = new Intent(this, BaseContainerActivity.class);
            intent.putExtra("fragment_index", 2);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
            break;
        case R.id.settings: {
            Intent intentSetting = new Intent();
            intentSetting.setClass(this, SettingActivity.class);
            startActivity(intentSetting);

        }
            break;
        case R.id.title_button_extra:
            startActivity(new Intent(GameBoxActivity.this,
                    DownloadListActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    protected void onRestart()
    {
        // Closes the menu on return from another screen, so it does not reappear over the
        // activity.
        if (popupMenu.isShowing())
            popupMenu.dismiss();
        super.onRestart();
    }

    /**
     * Routes a launch by its "index" extra; a missing index reads as 0. Intents relaunched from
     * the recents list are ignored, so an old notification's extras are not acted on a second
     * time.
     */
    void handleIntent(Intent intent)
    {
        if(intent == null || ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY))
            return;
        Bundle extras = intent.getExtras();
        if(extras != null)
        {
            int index = extras.getInt("index");
            if(index == LaunchIndex.INDEX_DOWNLOAD)
            {
                DownloadManager.clearNotificationCount(intent);
                // The download list opens after 1000 ms unless ready is set, and the notification
                // count is cleared first.
                handler.postDelayed(new OpenDownloadTask(this), ready ? 1 : 1000);
            }
            else
            if(index == LaunchIndex.INDEX_MINE)
            {
                bottomBar.setSelectedIndex(TAB_MINE);
                currentTab = TAB_MINE;
                showFragment(TAB_MINE);
            }
            else
            if(index == LaunchIndex.INDEX_PUSH)
            {
                // Only push type 10000 opens a game detail screen, using the id and package name
                // carried in the push; other types open nothing here.
                if(extras != null && extras.containsKey("type"))
                {
                    int push_type = extras.getInt("type");
                    com.baidu.mobstat.b.a(this, "PUSH_CLICKED", String.valueOf(push_type));
                    
                    if(push_type == 10000)
                    {
                        String game_id = extras.getString("id");
                        String package_name = extras.getString("packagename");
                        Intent game_detail_intent = new Intent(this, GameDetailActivity.class);
                        game_detail_intent.putExtra("gamePkgName", package_name);
                        game_detail_intent.putExtra("gameId", game_id);
                        startActivity(game_detail_intent);
                    }
                }
            }
            else
            if(index == LaunchIndex.INDEX_ALARM_NOTIFY)
            {
                // A server-opening reminder opens the game it was set for.
                Intent game_detail_intent = new Intent(this, GameDetailActivity.class);
                game_detail_intent.putExtra("gameId", extras.getString("appId"));
                game_detail_intent.putExtra("gameApkId", extras.getString("apkId"));
                startActivity(game_detail_intent);
            }
            else
            if(index == LaunchIndex.INDEX_DOWNLOAD_NOTIFY)
                DownloadManager.clearNotificationCount(intent);
            else
            if(index == LaunchIndex.INDEX_DOWNLOAD_TICKER)
                DownloadManager.clearNotificationCount(intent);            
                
        }
    }
    
    /**
     * With the activity already running, a new launch intent is routed the same way as at
     * creation.
     */
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Runs the update check of the installed games once the network is reachable.
     */
    void onNetworkStatusChanged(NetworkStatus status)
    {
        AppManager.triggerUpdateStatus(getApplicationContext(), AppManager.getAllApps());
    }

    /**
     * Redraws the download badge with the number of running downloads.
     */
    public void refreshUi()
    {
        // Counts the running downloads on the calling thread, then draws the badge on the UI
        // thread.
        runOnUiThread(new BadgeDrawTask(this, DownloadManager.countInProgress()));
    }

    /**
     * The main screen shows no coin count; the coin screens load theirs when they open.
     */
    public void refreshCoinInfo()
    {
    }

    /**
     * Shows the number of updatable games plus other running downloads on the bottom bar.
     */
    public void showCoinNotification(int updatable, int tasks, String names)
    {
        // Read once into a local, so the null check and the post use the same reference even if
        // onDestroy clears the field in between.
        Handler h = handler;
        if(h != null)
        {
            h.post(new BottomBarUpdateTask(this, updatable, tasks));
        }
    }

    public void onTabChanged(int index)
    {
        if(bottomBar != null)
        {
            // The bottom bar change is posted, so it runs after the current main-thread message.
            handler.post(new BottomBarTask(this, index));
        }
        if(AppSettings.shouldShowUpdateNotify(this))
        {
            Utils.showUpdateNotification(this, index);
        }
    }

}
