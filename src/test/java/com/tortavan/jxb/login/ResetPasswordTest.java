package com.tortavan.jxb.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J20: a new password for the seed account with the code the stand-in sent. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Rule
    public final TestSupport support = new TestSupport();

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void resetWithTheSentCodeThenLogIn() throws Exception {
        final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.edt_phone, "13800000000");
        reset.findViewById(R.id.btn_getVerifycode).performClick();
        TestSupport.waitFor(() -> support.server.lastCode("13800000000") != null);
        type(reset, R.id.edt_verifycode, support.server.lastCode("13800000000"));
        type(reset, R.id.edt_newPassword, "abcdef");
        type(reset, R.id.edt_confirmPassword, "abcdef");
        reset.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> reset.isFinishing());
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_phone, "13800000000");
        type(login, R.id.edt_password, "abcdef");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> login.isFinishing());
    }
}
