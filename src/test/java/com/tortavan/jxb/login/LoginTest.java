/*
 * Logs in through LoginActivity by way of TestSupport.submitLogin, against the server from the
 * rule, and covers success, the server's error text and a check made on the device. Success means
 * the activity finishes with RESULT_OK, MyApp.account holds the phone number, and the number is
 * saved as the last login name.
 */
package com.tortavan.jxb.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tortavan.jxb.MyApp;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.model.UserAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login with the seed account (13800000000 / 123456). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void rightPasswordLogsInAndRemembersTheName() throws Exception {
        final LoginActivity activity = TestSupport.submitLogin("13800000000", "123456");
        // The reply arrives asynchronously, so the test waits for the finish before reading the
        // result code.
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13800000000", MyApp.account.phone);
        assertEquals("13800000000", UserAccount.getLastLoginName(activity));
        // The next login screen fills in the last name.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", TestSupport.text(next, R.id.edt_phone));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity activity = TestSupport.submitLogin("13800000000", "654321");
        // The expected toast text comes from the server's reply, not from the app.
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefusedOnThePhone() {
        // No wait is needed here: the empty phone number is refused before any request is sent, so
        // the toast is already showing.
        LoginActivity activity = TestSupport.submitLogin("", "123456");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
