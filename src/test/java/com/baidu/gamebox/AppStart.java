/*
 * Robolectric run of a full cold start against the local GameServer. The test resolves the single
 * launcher activity, starts it and advances the main looper 1.5 s so the splash forwards to
 * GameBoxActivity. It then polls until the home feed lists games and the update dialog is showing.
 * It checks the banner indicator's width against the real banner count, prints the main screen's
 * visible texts and tries to draw the window into a PNG. The helpers walk the view tree depth
 * first, and visibleList and rows cope with a missing list by returning null or an empty list.
 */
package com.baidu.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.server.GameServer;
import com.baidu.gamebox.ui.widget.BannerPagerAdapter;
import com.baidu.gamebox.ui.widget.BannerViewWithDownload;
import com.baidu.vslib.WidgetIds;
import com.baidu.vslib.dialog.UpdateDialog;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the stand-in server and the app as
 * Android would, then prints the main screen and saves its picture to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server runs once for the whole class and stops after it, so the app's network calls
        // during the test are answered.
        GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Test
    public void launcherStartShowsTheMainScreenWithGamesFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameBoxApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity must be declared. Its class name is put on the intent so
        // start can load it by name.
        assertEquals(1, found.size());
        launch.setClassName(app, found.get(0).activityInfo.name);

        Activity splash = start(launch);
        // Advancing 1500 ms of main-looper time runs the splash's delayed work. After that the
        // splash must have started the next activity and be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        GameBoxActivity main = (GameBoxActivity) start(next);

        List<String> rows = new ArrayList<String>();
        // Wall-clock limit of 15 s. Each pass idles the main looper 200 ms and sleeps 50 ms so
        // background loading can post results, and the loop ends once rows exist and the latest
        // dialog is an UpdateDialog.
        long end = System.currentTimeMillis() + 15000;
        while ((rows.isEmpty() || !(ShadowDialog.getLatestDialog() instanceof UpdateDialog)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            rows = rows(visibleList(main));
        }
        assertTrue("no games from the server on the home feed: " + rows, rows.contains("Block Drop"));
        // the server's version is newer: the silent update check at start offers it
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue("no update dialog at start", update instanceof UpdateDialog && update.isShowing());
        // the banner shows one dot a banner, not one for each of its looping pager's pages
        BannerViewWithDownload banner = (BannerViewWithDownload) main.findViewById(R.id.banner_pager);
        CirclePageIndicator dots = (CirclePageIndicator) banner.findViewById(R.id.indicator);
        // getRealCount gives the number of banners, not the page count of the looping pager.
        int n = ((BannerPagerAdapter) banner.getViewPager().getAdapter()).getRealCount();
        float r = dots.getRadius();
        assertTrue("banners: " + n, n > 1);
        // The expected width is the padding plus n circles of diameter 2r, n-1 gaps of r, and 1.
        // For example, n = 3, r = 4 and no padding give 24 + 8 + 1 = 33. The int cast drops any
        // fraction.
        assertEquals((int) (dots.getPaddingLeft() + dots.getPaddingRight() + n * 2 * r + (n - 1) * r + 1), dots.getWidth());

        System.out.println("Bottom tabs: " + texts(main.findViewById(R.id.bottom_bar), R.id.bottom_text));
        System.out.println("Title bar: search box \"" + ((TextView) main.findViewById(R.id.titlebar_search)).getText()
                + "\", download list and menu buttons");
        // An id of 0 makes texts take every shown, non-empty TextView under the indicator.
        System.out.println("Home tab pages: " + texts(main.findViewById(R.id.indicator), 0));
        System.out.println("Home feed rows: " + rows);
        System.out.println("Update dialog: " + ((TextView) update.findViewById(WidgetIds.messageView)).getText());

        View screen = main.getWindow().getDecorView();
        // Drawing needs native graphics. When they cannot load, the LinkageError or runtime error
        // is caught and only a message is printed, so the test still passes.
        try {
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The relative path is resolved against the JVM's working directory.
            File file = new File("target/main-screen.png");
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Picture: " + file.getAbsolutePath());
        } catch (LinkageError | RuntimeException e) {
            System.out.println("No picture: native graphics are unavailable here (" + e + ")");
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the component's class by name. setup then drives the activity through create,
        // start and resume until it is visible. A class that is not an Activity fails in
        // asSubclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown list of the home tab: the first ListView that is on screen. */
    private static ListView visibleList(Activity activity) {
        List<View> all = new ArrayList<View>();
        // The search starts at content_frame and takes the first shown ListView in depth-first
        // order. The result is null when none is shown, and rows turns that into an empty list.
        collect(activity.findViewById(R.id.content_frame), all);
        for (View v : all) {
            if (v instanceof ListView && v.isShown()) {
                return (ListView) v;
            }
        }
        return null;
    }

    /** The game names of the list's rows, as its adapter holds them below the header. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        // ListView wraps its adapter in a HeaderViewListAdapter when it has a header. Unwrapping
        // it leaves the header out of the count and the positions.
        ListAdapter rows = list == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            // Every item must be an App. Its display name is the text later compared with "Block
            // Drop".
            out.add(((App) rows.getItem(i)).getDisplayName());
        }
        return out;
    }

    private static List<String> texts(View root, int id) {
        List<View> all = new ArrayList<View>();
        collect(root, all);
        List<String> out = new ArrayList<String>();
        for (View v : all) {
            // With id 0 any TextView matches. Otherwise the id alone decides, and a view with that
            // id is taken to be a TextView. Hidden or empty texts are skipped.
            if ((id == 0 ? v instanceof TextView : v.getId() == id) && v.isShown() && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (v == null) {
            return;
        }
        // Pre-order: a parent is added before its children, so the list follows the tree order
        // from the top down.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
