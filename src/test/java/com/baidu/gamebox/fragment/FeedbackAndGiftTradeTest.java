/*
 * Drives the feedback form and the coin centre's gift exchange through their activities against
 * GameServer, started once for the class and stopped after it. Each test fills EditTexts, clicks
 * the title bar's right button, and then waits for the request the server records or for the
 * screen to change. The toast queue is static, so it is emptied before each test and the latest
 * toast belongs to the current test.
 */
package com.baidu.gamebox.fragment;

import static com.baidu.gamebox.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.activities.BaseContainerActivity;
import com.baidu.gamebox.activities.CoinContainerActivity;
import com.baidu.gamebox.server.GameServer;
import com.baidu.gamebox.util.ToastQueue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Runs against GameServer (its hosts mapped to 127.0.0.1 through jdk.net.hosts.file). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndGiftTradeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Before
    public void emptyToastQueue() throws Exception {
        // The queue is static and outlives the looper of an earlier test.
        Field pending = ToastQueue.class.getDeclaredField("pendingMessages");
        pending.setAccessible(true);
        ((List<?>) pending.get(null)).clear();
        Field current = ToastQueue.class.getDeclaredField("currentMessage");
        current.setAccessible(true);
        // A leftover current message would hold back the toasts this test checks.
        current.set(null, null);
    }

    @Test
    public void feedbackPostsItsFields() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseContainerActivity.class);
        intent.putExtra("fragment_index", 2);
        // Fragment index 2 with type 0 opens the form holding the content and contact fields used
        // below.
        intent.putExtra("type", 0);
        Activity activity = Robolectric.buildActivity(BaseContainerActivity.class, intent).setup().get();
        // The request at index before is the first one posted after this point, even if an earlier
        // test also posted feedback.
        final int before = GameServer.received("feedback").size();
        ((EditText) activity.findViewById(R.id.content_edit_text)).setText("cannot install");
        ((EditText) activity.findViewById(R.id.contact_edit_text)).setText("qq 12345");

        activity.findViewById(R.id.title_button_right).performClick();

        // The post is made off the main thread, so the test polls the server's record with no
        // interval.
        waitFor(15000, 0, () -> GameServer.received("feedback").size() != before);
        Map<String, String> sent = GameServer.received("feedback").get(before);
        assertEquals("cannot install", sent.get("content"));
        assertEquals("qq 12345", sent.get("contact"));
    }

    @Test
    public void coinCentreShowsTheServersBalance() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinContainerActivity.class);
        intent.putExtra("fragment_index", 0);
        ActivityController<CoinContainerActivity> centre = Robolectric.buildActivity(CoinContainerActivity.class, intent).setup();
        Activity activity = centre.get();
        TextView balance = (TextView) activity.findViewById(R.id.tv_current_coin);

        // The balance is loaded from the server after the screen opens, so the test waits until
        // the text is set.
        waitFor(15000, 100, () -> balance.getText().length() > 0);
        assertEquals("120", balance.getText().toString());
        // gift 1 costs 100: after the exchange the centre, shown again, has 20 left
        Activity trade = Robolectric.buildActivity(CoinContainerActivity.class,
                intent.putExtra("fragment_index", 3).putExtra("gift_id", "1")).setup().get();
        ((EditText) trade.findViewById(R.id.phone_edit_text)).setText("13800138000");
        trade.findViewById(R.id.title_button_right).performClick();
        waitFor(() -> trade.isFinishing());
        // Pausing and resuming the centre makes it reload the balance, 120 less the 100 the gift
        // costs, leaving 20.
        centre.pause().resume();
        waitFor(() -> balance.getText().toString().equals("20"));
    }

    @Test
    public void giftTradeRefusesAPhoneNumberThatIsNotElevenDigits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinContainerActivity.class);
        intent.putExtra("fragment_index", 3);
        intent.putExtra("gift_id", "1");
        Activity activity = Robolectric.buildActivity(CoinContainerActivity.class, intent).setup().get();
        EditText phone = (EditText) activity.findViewById(R.id.phone_edit_text);

        // Seven digits are refused with the numerror toast.
        phone.setText("1380013");
        activity.findViewById(R.id.title_button_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.coin_gifttrade_numerror), ShadowToast.getTextOfLatestToast());

        phone.setText("1380013800a");
        activity.findViewById(R.id.title_button_right).performClick();
        // idleFor advances the looper's clock two seconds and runs what is posted in that time,
        // where a plain idle runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.coin_gifttrade_dilitalonly), ShadowToast.getTextOfLatestToast());
        // A refused number keeps the screen open.
        assertTrue(!activity.isFinishing());
    }
}
