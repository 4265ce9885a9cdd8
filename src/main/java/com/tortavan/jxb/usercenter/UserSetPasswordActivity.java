/*
 * Changes the password. The submit handler checks three fields in order and posts the old and new
 * values to updatePassword. A successful reply signs the user out locally and opens the main
 * activity with an action asking for a fresh login; other codes go to the shared error handler.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.MyApp;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.UserAccount;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.util.AppUtils;

import org.json.JSONObject;

public class UserSetPasswordActivity extends BackActivity implements View.OnClickListener {
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    private Button submitButton;

    @Override
    public void onResponse(int code, JSONObject response, String url, int requestId, Object data) {
        if ("http://203.0.113.1/need/user/updatePassword".equals(url)) {
            // Loading is cleared before the branch, so success and failure both end it.
            setLoading(false);
            if (code == 200) {
                //清除用户信息
                showToast("修改成功，请重新登录");
                // The saved files and the global account are cleared before the main activity is
                // started, so no signed-in account is left when it opens.
                UserAccount.clearFiles(getApplicationContext());
                MyApp.account = null;
                AppUtils.startMainActivityWithAction(this, "user.setPassword.success.relogin");
            }
            else {
                handleError(code, response);
            }
        }
    }

    @Override
    protected void initViews() {
        oldPasswordInput = (EditText) findViewById(R.id.edt_oldPassword);
        newPasswordInput = (EditText) findViewById(R.id.edt_newPassword);
        confirmPasswordInput = (EditText) findViewById(R.id.edt_confirmPassword);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_set_password;
    }

    @Override
    protected void initData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // All three values are trimmed, so leading and trailing spaces are neither counted
                // nor sent.
                final String oldPassword = oldPasswordInput.getText().toString().trim();
                final String newPassword = newPasswordInput.getText().toString().trim();
                final String confirmPassword = confirmPasswordInput.getText().toString().trim();
                // Checks stop at the first failure, each with its own toast: old empty, new empty,
                // new shorter than six characters, confirmation empty, confirmation different. A
                // new value of 12345 fails the length check before the confirmation is looked at.
                if (oldPassword.isEmpty()) {
                    showToast(R.string.toast_oldpassword_null);
                    return;
                }
                if (newPassword.isEmpty()) {
                    showToast(R.string.toast_newpassword_null);
                    return;
                }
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
                // Progress is shown and the request sent only after every check passes.
                showProgress(R.string.waiting);
                RequestParams params = new RequestParams();
                params.put("oldPassword", oldPassword);
                params.put("newPassword", newPassword);
                post("http://203.0.113.1/need/user/updatePassword", params, "http://203.0.113.1/need/user/updatePassword");
            }
            break;
        }
    }
}
