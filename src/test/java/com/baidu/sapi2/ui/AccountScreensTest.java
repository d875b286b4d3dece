/*
 * Drives the sign-in screens (login, phone registration, registration and SMS code entry) through
 * their views on the main looper. It checks the field rules, the screens each one opens and the
 * results they finish with. Accounts must not collide within one process, so unique and
 * uniquePhone build fresh names and numbers from the clock and a counter. The SMS code is read by
 * sentCode from the log lines ShadowLog captured under the sign-in tag, so a test needing a code
 * must first trigger its sending.
 */
package com.baidu.sapi2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.sapi2.IdResources;
import com.baidu.sapi2.LoginSession;
import com.baidu.sapi2.StringResources;
import com.baidu.sapi2.ViewIds;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Added to the clock-based values so that two calls in the same instant still differ. It only
     * grows.
     */
    private static int next;

    /** A user name, phone number no other test has used in this process. */
    private static String unique(String prefix) {
        // For example, prefix tester, a clock remainder of 4321 and counter 0 give tester43210.
        return prefix + (System.nanoTime() % 100000) + (next++);
    }

    private static String uniquePhone() {
        // Gives 13 followed by nine zero-padded digits, taken from the microsecond clock plus the
        // counter mod 1,000,000,000. A value of 123 becomes 13000000123.
        return "13" + String.format("%09d", (System.nanoTime() / 1000 + next++) % 1000000000L);
    }

    private static void idle() {
        // Runs all work posted to the main looper, so clicks and callbacks finish before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginWithEmptyPasswordIsRefusedAndShowsTheError() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.userNameEdit.setText(unique("tester"));
        View login = activity.findViewById(IdResources.user_name_login_button);
        // The empty password leaves the button disabled, but performClick still runs its handler,
        // which must refuse and show the password error.
        assertFalse(login.isEnabled());

        login.performClick();
        idle();

        assertEquals(View.VISIBLE, activity.findViewById(IdResources.user_name_message_box).getVisibility());
        TextView message = (TextView) activity.findViewById(IdResources.user_name_message_text);
        assertEquals(activity.getString(StringResources.password_error), message.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pastedUserNameLosesItsSpacesAndKeepsTheCursorAtItsEnd() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A single insert stands in for a paste. Both spaces are stripped, and the cursor lands at
        // 6, the end of tester.
        activity.userNameEdit.getText().insert(0, "te st er");

        assertEquals("tester", activity.userNameEdit.getText().toString());
        assertEquals(6, activity.userNameEdit.getSelectionStart());
    }

    @Test
    public void loginWithBothFieldsReturnsTheAccount() {
        String name = unique("tester");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.userNameEdit.setText(name);
        activity.passwordEdit.setText("secret1");
        View login = activity.findViewById(IdResources.user_name_login_button);
        assertTrue(login.isEnabled());

        login.performClick();
        idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals(name, data.getStringExtra("username"));
        assertEquals("secret1", data.getStringExtra("password"));
        // bduss is only checked for presence, because its value comes from the sign-in service.
        assertNotNull(data.getStringExtra("bduss"));
        // The login also fills the shared LoginSession, whose displayname must be the user name.
        assertEquals(name, LoginSession.getInstance().getUserData("displayname"));
    }

    @Test
    public void phoneRegistrationSendsTheSmsCodeAndOpensTheCodeScreen() {
        String phone = uniquePhone();
        PhoneRegistActivity activity = Robolectric.buildActivity(PhoneRegistActivity.class).setup().get();
        activity.phoneEdit.setText(phone);
        activity.passwordEdit.setText("secret1");

        // register_layout is the clickable area that submits the phone registration.
        activity.findViewById(ViewIds.register_layout).performClick();
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmsCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone_num"));
        assertEquals("secret1", next.getStringExtra("password"));
        // A non-null code shows that an SMS was logged for this exact number.
        assertNotNull(sentCode(phone));
    }

    @Test
    public void registrationChecksTheDataAndOpensTheCodeScreen() {
        String phone = uniquePhone();
        String name = unique("newuser");
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
        activity.usernameInput.setText(name);
        activity.passwordInput.setText("secret1");
        activity.phoneInput.setText(phone);

        activity.findViewById(IdResources.submitButton).performClick();
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmsCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("username"));
        assertEquals(phone, next.getStringExtra("phone_num"));
    }

    @Test
    public void smsCodeScreenResendsTheCodeAndSignsInWithIt() {
        String phone = uniquePhone();
        String name = unique("smsuser");
        Intent intent = new Intent().putExtra("phone_num", phone).putExtra("username", name)
                .putExtra("password", "secret1");
        SmsCodeActivity activity = Robolectric.buildActivity(SmsCodeActivity.class, intent).setup().get();
        assertFalse(activity.resendButton.isEnabled());

        // Advances 61 seconds of looper time, which the test needs before the resend button turns
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.resendButton.isEnabled());
        activity.resendButton.performClick();
        idle();
        // Resending disables the button again.
        assertFalse(activity.resendButton.isEnabled());

        EditText code = activity.codeInput;
        // Types the code from the last logged SMS, which is the resent one, and this must enable
        // the submit area.
        code.setText(sentCode(phone));
        assertTrue(activity.submitLayout.isEnabled());
        activity.submitLayout.performClick();
        idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertNotNull(shadow.getResultIntent().getStringExtra("bduss"));
        assertEquals(name, LoginSession.getInstance().getUserData("displayname"));
    }

    /** The last SMS text the sign-in service sent to the phone. */
    private static String sentCode(String phone) {
        // Overwritten on each match, so the last matching line wins. The result is null when no
        // line matched.
        String code = null;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SapiAccountManager");
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.startsWith("SMS to " + phone + ": ")) {
                // The code is the text after the message's last space.
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }
}
