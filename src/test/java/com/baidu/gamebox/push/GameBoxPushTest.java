/*
 * Drives the game box's push client end to end against a local PushServer that is started once for
 * the class and stopped after it. Each test starts GameBoxPushService and waits until the server
 * counts a new login, then pushes a message, drops connections or fires the keep-alive broadcast,
 * and checks the notification, its open intent, acknowledgements and reconnects. Several
 * singletons keep static state, so setUp nulls their static fields by reflection and tearDown
 * stops the shared PushService and drops the server's connections. The login count keeps growing
 * across tests, so each test records it first and waits for it to exceed that value.
 */
package com.baidu.gamebox.push;

import static com.baidu.gamebox.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.push.PushService;
import com.baidu.gamebox.GameBoxActivity;
import com.baidu.gamebox.fragment.GameDetailActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import push.PushServer;

/** Needs vs-andr-push.baidu.com mapped to 127.0.0.1 (jdk.net.hosts.file). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GameBoxPushTest {

    /**
     * A push body with op 0 whose content, package name and id are the values the first test
     * expects to find in the notification's ticker text and open intent.
     */
    private static final String GAME_PUSH = "{\"op\":0,\"title\":\"New game\",\"content\":\"Try it\","
            + "\"gn\":\"Game\",\"pn\":\"com.example.game\",\"ic\":\"\",\"id\":\"1006\"}";

    private static PushServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PushServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulling these static fields keeps an earlier test's singletons and stored preference
        // handles from being reused. The names must match the private fields exactly, or
        // getDeclaredField throws NoSuchFieldException and every test fails in setUp.
        clearStatic(PushPrefs.class, "instance");
        clearStatic(PushService.class, "instance");
        clearStatic(Class.forName("com.baidu.android.push.PushStore"), "prefs");
        clearStatic(Class.forName("com.baidu.android.push.PushStore"), "editor");
    }

    @After
    public void tearDown() {
        // Stopping the shared service and dropping every connection keeps a client left running by
        // this test from holding its connection into the next one.
        PushService.getInstance(app).stop();
        server.dropConnections();
    }

    @Test
    public void pushedMessageShowsNotificationThatOpensTheGame() throws Exception {
        // The login count spans all tests, so the test takes it as a baseline and waits for it to
        // grow rather than for a fixed number.
        final int before = server.getLoginCount();
        Robolectric.buildService(GameBoxPushService.class).create().startCommand(0, 1);
        // The push is sent only once this client's login has reached the server.
        waitFor(15000, 0, () -> server.getLoginCount() > before);
        server.push(GAME_PUSH);

        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted from another thread, so the test polls for up to 15 seconds
        // instead of asserting at once.
        waitFor(15000, 0, () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Try it", String.valueOf(notification.tickerText));
        // The saved intent of the pending intent is the one the notification starts when tapped,
        // and its type, package name and id extras are compared to the pushed values.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GameBoxActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(10000, open.getIntExtra("type", 0));
        assertEquals("com.example.game", open.getStringExtra("packagename"));
        assertEquals("1006", open.getStringExtra("id"));
        // The last step waits for the server to record any acknowledgement from the client.
        waitFor(15000, 0, () -> !server.getAcks().isEmpty());
    }

    @Test
    public void notificationOpensTheGameDetail() {
        // The message is built by hand and posted through the receiver's static showNotification
        // with no server, so only the path from notification to screen is tested.
        PushMessage message = new PushMessage();
        message.op = 0;
        message.type = 10000;
        message.tag = "games";
        message.title = "New game";
        message.content = "Try it";
        message.packageName = "com.example.game";
        GameBoxPushReceiver.showNotification(app, message, null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();

        ActivityController<GameBoxActivity> controller = Robolectric.buildActivity(GameBoxActivity.class).setup();
        // The notification's intent is delivered to the already set-up activity as a new intent,
        // and then the main looper is idled so that any activity start it posts has run.
        controller.newIntent(open);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Every started activity that is not GameDetailActivity is skipped. The loop ends either
        // on the detail screen or with null when the queue runs out, and the assert below reports
        // the null case.
        while ((started = shadowOf(controller.get()).getNextStartedActivity()) != null
                && !GameDetailActivity.class.getName().equals(started.getComponent().getClassName())) {
        }
        assertNotNull("game detail opened", started);
        assertEquals("com.example.game", started.getStringExtra("gamePkgName"));
    }

    @Test
    public void clientLogsInAgainAfterTheConnectionDrops() throws Exception {
        final int before = server.getLoginCount();
        Robolectric.buildService(GameBoxPushService.class).create().startCommand(0, 1);
        waitFor(15000, 0, () -> server.getLoginCount() > before);
        final int logins = server.getLoginCount();
        final PushService service = PushService.getInstance(app);
        // connectionThread is private, so it is read by reflection, and the test treats a null
        // value as the client having noticed the drop.
        final Field thread = PushService.class.getDeclaredField("connectionThread");
        thread.setAccessible(true);

        server.dropConnections();
        waitFor(15000, 0, () -> {
            try {
                return thread.get(service) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // After a drop, the client must have registered an alarm to reconnect. The test then sends
        // the keep-alive broadcast itself instead of waiting for that alarm.
        assertNotNull("reconnect scheduled", shadowOf(am).getNextScheduledAlarm());

        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent("com.baidu.android.push.intent.KEEP_ALIVE").setPackage(app.getPackageName()));
        waitFor(15000, 0, () -> server.getLoginCount() > logins);
    }

    @Test
    public void clientStillLogsInAgainAfterTheServiceRestarts() throws Exception {
        final int before = server.getLoginCount();
        ServiceController<GameBoxPushService> first =
                Robolectric.buildService(GameBoxPushService.class).create().startCommand(0, 1);
        waitFor(15000, 0, () -> server.getLoginCount() > before);
        // The first service is destroyed and a second one started, so this test checks that the
        // restart yields a fresh login and that the new instance still reconnects after a drop.
        first.destroy();
        final int restarted = server.getLoginCount();
        Robolectric.buildService(GameBoxPushService.class).create().startCommand(0, 1);
        waitFor(15000, 0, () -> server.getLoginCount() > restarted);
        final int logins = server.getLoginCount();
        final Field thread = PushService.class.getDeclaredField("connectionThread");
        thread.setAccessible(true);

        server.dropConnections();
        waitFor(15000, 0, () -> {
            try {
                // getInstance is called again inside the poll instead of being cached before the
                // restart.
                return thread.get(PushService.getInstance(app)) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        app.sendBroadcast(new Intent("com.baidu.android.push.intent.KEEP_ALIVE").setPackage(app.getPackageName()));
        waitFor(15000, 0, () -> server.getLoginCount() > logins);
    }

    @Test
    public void pushOffInTheSettingsKeepsTheServiceStopped() {
        // With push turned off, neither the boot broadcast nor the restart action may start a
        // service. With it back on, the boot broadcast starts the service under its action name.
        PushPrefs.setPushNotifyEnabled(app, false);
        new GameBoxPushReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new GameBoxPushReceiver().onReceive(app, new Intent("com.baidu.gamebox.restart"));
        assertNull(shadowOf(app).getNextStartedService());

        PushPrefs.setPushNotifyEnabled(app, true);
        new GameBoxPushReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.baidu.gamebox.push.GAMEBOX_PUSH_SERVICE", started.getAction());
    }

    /**
     * setAccessible lets this reach private fields, and passing null as the target makes the write
     * a static one.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
