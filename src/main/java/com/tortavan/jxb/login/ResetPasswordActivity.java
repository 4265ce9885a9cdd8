/*
 * Resets a forgotten password by phone. One button requests a verification code, and submit
 * validates phone, code and the new password entered twice before posting them to the reset
 * endpoint. The code button is disabled during its request. A confirmed send starts a 60-second
 * countdown with one-second ticks, while a failed one cancels it and runs its finish step at once.
 * A successful reset shows a toast and closes the screen.
 */
package com.tortavan.jxb.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.R;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.util.AppUtils;

import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BackActivity implements View.OnClickListener {
    private EditText phoneEdit, verifyCodeEdit, newPasswordEdit, confirmPasswordEdit;
    /**
     * Package-visible, so other classes in this package can reach it.
     */
    TextView getVerifyCodeButton;
    private Button submitButton;
    /**
     * Built with this activity; it runs 60000 ms in total, ticks every 1000 ms, and is started
     * only on a confirmed send.
     */
    private CountDownTimer countDownTimer = new ResetPasswordTimer(this, 60000L, 1000L);

    @Override
    public void onResponse(int errorCode, JSONObject response, String url, int type, Object extra) {
        if ("http://203.0.113.10/unneed/forgetPassword/getYZM".equals(url)) {
            if (errorCode == 200) {
                countDownTimer.start();
                showToast(R.string.toast_verifycode_send_success);
            } else {
                // Cancel stops any countdown in progress, and onFinish is invoked directly so its
                // end handling runs now instead of after 60 seconds.
                countDownTimer.cancel();
                countDownTimer.onFinish();
                handleError(errorCode, response);
            }
        } else if ("http://203.0.113.10/unneed/forgetPassword".equals(url)) {
            // Loading ends whether the reset succeeds or not.
            setLoading(false);
            if (errorCode == 200) {
                showToast("找回密码成功");
                finish();
            } else {
                handleError(errorCode, response);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first means no tick is delivered to this activity after it is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.edt_verifycode);
        getVerifyCodeButton = (TextView) findViewById(R.id.btn_getVerifycode);
        newPasswordEdit = (EditText) findViewById(R.id.edt_newPassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.edt_confirmPassword);
        submitButton = (Button) findViewById(R.id.btn_submit);
        getVerifyCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // These values stay local to this click; nothing is kept in fields.
                String phone = phoneEdit.getText().toString().trim();
                String verifyCode = verifyCodeEdit.getText().toString().trim();
                String newPassword = newPasswordEdit.getText().toString().trim();
                String confirmPassword = confirmPasswordEdit.getText().toString().trim();
                // Each check stops at the first failure with its own toast: empty phone, invalid
                // phone, empty code, empty password, fewer than 6 characters, empty confirmation,
                // mismatch.
                if (phone.isEmpty()) {
                    showToast(R.string.toast_phone_null);
                    return;
                }
                if (!AppUtils.isValidPhone(phone)) {
                    showToast(R.string.toast_phone_invalide);
                    return;
                }
                if (verifyCode.isEmpty()) {
                    showToast(R.string.toast_yzm_null);
                    return;
                }
                if (newPassword.isEmpty()) {
                    showToast(R.string.toast_newpassword_null);
                    return;
                }
                // Length is counted after trimming: 5 characters are rejected, 6 accepted.
                if (newPassword.length() < 6) {
                    showToast(R.string.toast_password_length_less_6);
                    return;
                }
                if (confirmPassword.isEmpty()) {
                    showToast(R.string.toast_confirmpassword_null);
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    showToast(R.string.toast_two_password_is_not_equals);
                    return;
                }
                showProgress(R.string.waiting);
                RequestParams params = new RequestParams();
                params.put("phone", phone);
                params.put("newPassword", newPassword);
                params.put("yzm", verifyCode);
                // The progress shown above is cleared in onResponse for this url.
                post("http://203.0.113.10/unneed/forgetPassword", params, "http://203.0.113.10/unneed/forgetPassword");
                break;
            }
            case R.id.btn_getVerifycode: {
                // The phone is read again here, so the code goes to whatever number is in the
                // field at tap time.
                String phone = phoneEdit.getText().toString().trim();
                if (phone.isEmpty()) {
                    showToast(R.string.toast_phone_null);
                    return;
                }
                if (!AppUtils.isValidPhone(phone)) {
                    showToast(R.string.toast_phone_invalide);
                    return;
                }
                // Disabled before posting so it cannot be tapped again while the code request
                // runs.
                getVerifyCodeButton.setEnabled(false);
                getVerifyCodeButton.setText(R.string.getverifycode_ing);
                try {
                    RequestParams params = new RequestParams();
                    params.put("phone", phone);
                    post("http://203.0.113.10/unneed/forgetPassword/getYZM", params, "http://203.0.113.10/unneed/forgetPassword/getYZM");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
