/*
 * Sets a new password for the seed account through ResetPasswordActivity and then proves it works
 * by logging in with it. The verification code is read from the server's record of the last code
 * sent to that phone, so the test waits for the record to exist before typing the code.
 */
package com.tortavan.jxb.login;

import static org.junit.Assert.assertEquals;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A new password for the seed account with the code the stand-in sent. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void resetWithTheSentCodeThenLogIn() throws Exception {
        final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        TestSupport.type(reset, R.id.edt_phone, "13800000000");
        reset.findViewById(R.id.btn_getVerifycode).performClick();
        // The code request is asynchronous, so the test waits until the server has recorded a code
        // for this number.
        TestSupport.waitFor(() -> support.server.lastCode("13800000000") != null);
        TestSupport.type(reset, R.id.edt_verifycode, support.server.lastCode("13800000000"));
        TestSupport.type(reset, R.id.edt_newPassword, "abcdef");
        TestSupport.type(reset, R.id.edt_confirmPassword, "abcdef");
        reset.findViewById(R.id.btn_submit).performClick();
        // The activity finishes once the reset succeeds, and the success toast is checked after
        // that.
        TestSupport.waitFor(() -> reset.isFinishing());
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
        // submitLogin runs once now, and the method reference polls that one LoginActivity until
        // the login with the new password finishes it.
        TestSupport.waitFor(TestSupport.submitLogin("13800000000", "abcdef")::isFinishing);
    }
}
