/*
 * Drives the search screen against a GameServer shared by the class. Typing fills the suggestion
 * list, the search button fills the result list, a result row opens the detail with its package,
 * and a word that matches nothing shows the empty hint. The second test checks that a
 * SearchActivity keeps the results for its word across recreate. Both tests read results through
 * helpers that idle the main looper first and then find the result fragment's rank_list, using
 * rows from HomeTabScreensTest to skip header views.
 */
package com.baidu.gamebox.fragment;

import static com.baidu.gamebox.TestSupport.idle;
import static com.baidu.gamebox.TestSupport.waitFor;
import static com.baidu.gamebox.fragment.HomeTabScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.server.GameServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        // Container index 4 hosts the SearchFragment in frame_container.
        intent.putExtra("fragment_index", 4);
        BaseContainerActivity activity = Robolectric.buildActivity(BaseContainerActivity.class, intent).setup().get();
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);
        EditText box = (EditText) activity.findViewById(R.id.keyworkd_text);

        box.setText("Kart");
        ListView suggestions = (ListView) activity.findViewById(R.id.suggest_list);
        waitFor(() -> suggestions.getAdapter().getCount() > 0);
        assertEquals("Kart Dash", suggestions.getAdapter().getItem(0));

        activity.findViewById(R.id.search_button).performClick();
        waitFor(() -> rows(results(search)).getCount() > 0);
        App found = (App) rows(results(search)).getItem(0);
        assertEquals("Kart Dash", found.getDisplayName());
        // Builds a fresh row for position 0 with no parent; clicking its body must start a screen
        // whose gamePkgName is the found game's package.
        rows(results(search)).getView(0, null, null).findViewById(R.id.body).performClick();
        assertEquals("com.example.kartdash", shadowOf(activity).getNextStartedActivity().getStringExtra("gamePkgName"));

        search.isBackIntercepted();
        box.setText("nothing-like-this");
        activity.findViewById(R.id.search_button).performClick();
        // Captures the current result fragment and waits until its view shows the empty-list hint;
        // after that its list must have no rows.
        SearchResultFragment empty = search.searchResultFragment;
        String none = activity.getString(R.string.search_list_empty_hint);
        waitFor(() -> empty.getView() != null
                && none.equals(((TextView) empty.getView().findViewById(R.id.empty_text)).getText().toString()));
        assertEquals(0, rows(results(search)).getCount());
    }

    @Test
    public void searchScreenRecreatedKeepsTheResultsOfItsWord() {
        // Searches once, then recreates through the controller; controller.get() returns the new
        // activity, so each lookup after recreate reaches the rebuilt result fragment.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.keyworkd_text)).setText("Kart");
        controller.get().findViewById(R.id.search_button).performClick();
        waitFor(() -> rows(shownResults(controller.get())).getCount() > 0);

        controller.recreate();

        waitFor(() -> rows(shownResults(controller.get())).getCount() > 0);
        assertEquals("Kart Dash", ((App) rows(shownResults(controller.get())).getItem(0)).getDisplayName());
    }

    /**
     * Idles before each lookup, so it can be polled inside waitFor and finds whatever fragment is
     * in search_result_frame_container at that moment.
     */
    private static ListView shownResults(SearchActivity activity) {
        idle(200);
        return (ListView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.search_result_frame_container).getView().findViewById(R.id.rank_list);
    }

    /**
     * Like shownResults, it idles first, then reads the list of the SearchFragment's current
     * result fragment.
     */
    private static ListView results(SearchFragment search) {
        idle(200);
        return (ListView) search.searchResultFragment.getView().findViewById(R.id.rank_list);
    }
}
