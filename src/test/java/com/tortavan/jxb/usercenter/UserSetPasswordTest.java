/*
 * Robolectric tests of the change-password screen. Each test goes through submit, which types all
 * three fields and clicks the button. The local checks must refuse before any request is made, a
 * wrong old password shows the server's message, and a change logs the user out and starts
 * MainActivity with a relogin action.
 */
package com.tortavan.jxb.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.MyApp;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change password, its checks, and the relogin through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class UserSetPasswordTest {

    @Rule
    public final TestSupport support = new TestSupport(true);
    private UserSetPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(UserSetPasswordActivity.class).setup().get();
    }

    /**
     * Sets every field on each call, so an earlier case's text never carries into the next one.
     */
    private void submit(String oldPassword, String newPassword, String confirm) {
        TestSupport.type(activity, R.id.edt_oldPassword, oldPassword);
        TestSupport.type(activity, R.id.edt_newPassword, newPassword);
        TestSupport.type(activity, R.id.edt_confirmPassword, confirm);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void theChecksRefuseBeforeAskingTheServer() {
        // Each row is old, new, confirm and the expected toast. Each row breaks one check: an
        // empty old password, an empty new one, a new one of five characters, an empty confirm,
        // and a confirm that differs by its last digit.
        String[][] cases = {
                {"", "654321", "654321", activity.getString(R.string.toast_oldpassword_null)},
                {"123456", "", "", activity.getString(R.string.toast_newpassword_null)},
                {"123456", "12345", "12345", activity.getString(R.string.toast_password_length_less_6)},
                {"123456", "654321", "", activity.getString(R.string.toast_confirmpassword_null)},
                {"123456", "654321", "654322", activity.getString(R.string.toast_two_password_is_not_equals)},
        };
        for (String[] c : cases) {
            submit(c[0], c[1], c[2]);
            // These toasts come straight from the click with no wait, because the checks run
            // before the server is asked.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        // Every local check passes here, so the refusal comes from the server and needs the wait
        // below.
        submit("111111", "654321", "654321");
        TestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changedPasswordLogsOutAndAsksMainActivityToRelogin() throws Exception {
        // 123456 is the old password the server accepts.
        submit("123456", "654321", "654321");
        TestSupport.waitFor(() -> "修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change clears the account, so the app is logged out before MainActivity
        // starts.
        assertNull(MyApp.account);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity reads this action extra to ask for a fresh login.
        assertEquals("user.setPassword.success.relogin", main.getStringExtra("action"));
    }
}
