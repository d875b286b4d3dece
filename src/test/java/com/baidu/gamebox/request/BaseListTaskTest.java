/*
 * Checks how AppListTask reports failed responses. The results are fed straight into
 * handleHttpResult with no network, and the MessageHost relays them on the main looper to a
 * listener that copies each Message. The test then compares the message codes, the exception texts
 * and each task's paging state.
 */
package com.baidu.gamebox.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.baidu.gamebox.account.AppListTask;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.util.MessageListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseListTaskTest {
    /**
     * Filled on the main looper, in delivery order, by the listener below.
     */
    private final List<Message> messages = new ArrayList<Message>();
    private final MessageHost host = new MessageHost(new MessageListener() {
        public boolean isActive() {
            return true;
        }

        public void onMessage(Message message) {
            // Message.obtain(message) copies each message, because the looper recycles the
            // original once it has been handled.
            messages.add(Message.obtain(message));
        }
    });

    @Test
    public void commentListErrorsEndPagingAndCarryTheServersText() {
        // A page request (append) answered with the reviews host's error body.
        AppListTask more = new AppListTask(RuntimeEnvironment.getApplication(), host, "7");
        // startLoading before the result is what makes this task's answer count as the page
        // request described above.
        more.startLoading();
        more.handleHttpResult("{\"msg\":\"no such topic\"}");
        // A reload answered with a status other than 0.
        AppListTask reload = new AppListTask(RuntimeEnvironment.getApplication(), host, "7");
        reload.handleHttpResult("{\"status\":1,\"desc\":\"busy\",\"data\":[]}");
        // The host posts to the main looper, so nothing reaches the list until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, messages.size());
        // The append failure and the reload failure carry different what codes. Both must leave
        // hasMore false so that paging stops.
        assertEquals(-273874940, messages.get(0).what);
        assertEquals("no such topic", ((Exception) messages.get(0).obj).getMessage());
        assertFalse(more.hasMore());
        assertEquals(-273874942, messages.get(1).what);
        assertTrue(messages.get(1).obj instanceof ErrorMessageException);
        assertEquals("busy", ((Exception) messages.get(1).obj).getMessage());
        assertFalse(reload.hasMore());
    }
}
