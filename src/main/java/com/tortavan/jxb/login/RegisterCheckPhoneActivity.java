/*
 * Checks a phone number before registration. One button requests a verification code for the
 * entered phone, and submit validates the form and posts phone and code to the check endpoint. The
 * code button is disabled while its request runs. A successful send starts a 60-second countdown
 * with one-second ticks, while a failed one cancels it and runs its finish step at once. A passed
 * check hands phone, code and password to RegisterActivity and closes this screen, and the timer
 * is cancelled when the activity is destroyed.
 */
package com.tortavan.jxb.login;

import android.content.Intent;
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
 * 验证手机
 */
public class RegisterCheckPhoneActivity extends BackActivity implements View.OnClickListener {
    private EditText phoneEdit, verifyCodeEdit, passwordEdit, confirmPasswordEdit;
    /**
     * Package-visible rather than private, so other classes in this package can reach it.
     */
    TextView getVerifyCodeButton;
    private Button submitButton;
    /**
     * Runs 60000 ms in total with 1000 ms ticks; it is built with this activity and started only
     * after the server confirms the code was sent.
     */
    private CountDownTimer countDownTimer = new RegisterCheckPhoneTimer(this, 60000L, 1000L);

    /**
     * Filled on submit and forwarded to RegisterActivity on a successful check.
     */
    private String phone, password, verifyCode;

    @Override
    public void onResponse(int errorCode, JSONObject response, String url, int type, Object extra) {
        if ("http://203.0.113.10/unneed/getYZM".equals(url)) {
            if (errorCode == 200) {
                countDownTimer.start();
                showToast(R.string.toast_verifycode_send_success);
            } else {
                // Cancel stops any running countdown, then onFinish is called directly so the
                // timer's end-of-countdown handling runs immediately.
                countDownTimer.cancel();
                countDownTimer.onFinish();
                handleError(errorCode, response);
            }
        } else if ("http://203.0.113.10/unneed/checkYZM".equals(url)) {
            // Loading ends before either outcome of the check.
            setLoading(false);
            if (errorCode == 200) {
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("yzm", verifyCode);
                intent.putExtra("password", password);
                startActivity(intent);
                // finish removes this screen, so going back from registration does not return
                // here.
                finish();
            } else {
                handleError(errorCode, response);
            }
        }
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.edt_verifycode);
        getVerifyCodeButton = (TextView) findViewById(R.id.btn_getVerifycode);
        passwordEdit = (EditText) findViewById(R.id.edt_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.edt_confirmPassword);
        submitButton = (Button) findViewById(R.id.btn_submit);
        getVerifyCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registe_check_phone;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                phone = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                verifyCode = verifyCodeEdit.getText().toString().trim();
                String confirmPassword = confirmPasswordEdit.getText().toString().trim();
                // Checks run in order, and the first failure shows its toast and stops: empty
                // phone, invalid phone, empty code, empty password, empty confirmation, mismatch.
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
                if (password.isEmpty()) {
                    showToast(R.string.toast_password_null);
                    return;
                }
                if (confirmPassword.isEmpty()) {
                    showToast(R.string.toast_confirmpassword_null);
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    showToast(R.string.toast_two_password_is_not_equals);
                    return;
                }
                showProgress(R.string.waiting);
                RequestParams params = new RequestParams();
                params.put("phone", phone);
                params.put("yzm", verifyCode);
                // Only phone and code are sent here; the password is kept locally for the next
                // screen.
                post("http://203.0.113.10/unneed/checkYZM", params, "http://203.0.113.10/unneed/checkYZM");
                break;
            }
            case R.id.btn_getVerifycode:
                phone = phoneEdit.getText().toString().trim();
                if (phone.isEmpty()) {
                    showToast(R.string.toast_phone_null);
                    return;
                }
                if (!AppUtils.isValidPhone(phone)) {
                    showToast(R.string.toast_phone_invalide);
                    return;
                }
                // Disabled before the request so the button cannot be tapped again while it runs.
                getVerifyCodeButton.setEnabled(false);
                getVerifyCodeButton.setText(R.string.getverifycode_ing);
                try {
                    RequestParams params = new RequestParams();
                    params.put("phone", phone);
                    post("http://203.0.113.10/unneed/getYZM", params, "http://203.0.113.10/unneed/getYZM");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no tick arrives after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
