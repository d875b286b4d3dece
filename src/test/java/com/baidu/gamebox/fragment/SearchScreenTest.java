package com.baidu.gamebox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.server.GameServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs against GameServer (its hosts mapped to 127.0.0.1 through jdk.net.hosts.file). */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Test
    public void searchShowsSuggestionsThenResultsAndTheEmptyHintForAWordThatMatchesNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseContainerActivity.class);
        intent.putExtra("fragment_index", 4);
        BaseContainerActivity activity = Robolectric.buildActivity(BaseContainerActivity.class, intent).setup().get();
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);
        EditText box = (EditText) activity.findViewById(R.id.keyworkd_text);

        box.setText("Kart");
        ListView suggestions = (ListView) activity.findViewById(R.id.suggest_list);
        waitFor(suggestions, true);
        assertEquals("Kart Dash", suggestions.getAdapter().getItem(0));

        activity.findViewById(R.id.search_button).performClick();
        waitFor(results(search), false);
        App found = (App) rows(results(search)).getItem(0);
        assertEquals("Kart Dash", found.getDisplayName());
        rows(results(search)).getView(0, null, null).findViewById(R.id.body).performClick();
        assertEquals("com.example.kartdash", shadowOf(activity).getNextStartedActivity().getStringExtra("gamePkgName"));

        search.isBackIntercepted();
        box.setText("nothing-like-this");
        activity.findViewById(R.id.search_button).performClick();
        SearchResultFragment empty = search.searchResultFragment;
        long end = System.currentTimeMillis() + 15000;
        TextView hint = null;
        while (hint == null || !activity.getString(R.string.search_list_empty_hint).equals(hint.getText().toString())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            hint = empty.getView() == null ? null : (TextView) empty.getView().findViewById(R.id.empty_text);
        }
        assertEquals(0, rows(results(search)).getCount());
    }

    private static ListView results(SearchFragment search) {
        idle();
        return (ListView) search.searchResultFragment.getView().findViewById(R.id.rank_list);
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static void waitFor(ListView list, boolean plain) {
        long end = System.currentTimeMillis() + 15000;
        while ((plain ? list.getAdapter() : rows(list)).getCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
