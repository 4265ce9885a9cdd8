/*
 * Signs a user in with phone and password through a chain of three requests. A login click first
 * calls the logout endpoint; whatever that returns, its response posts the credentials to the
 * login endpoint. A 200 there fetches the index endpoint, whose data is saved as the current
 * UserAccount before the activity finishes with RESULT_OK. The last used login name is prefilled
 * on start, and a successful registration started from here also closes this screen.
 */
package com.tortavan.jxb.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.MyApp;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.UserAccount;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.ui.widget.LoginAutoCompleteEdit;
import com.tortavan.jxb.util.Md5Util;
import com.tortavan.jxb.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class LoginActivity extends BackActivity implements View.OnClickListener {

  private LoginAutoCompleteEdit accountInput;
  private EditText passwordInput;
  private Button loginButton;
  private TextView registerButton;
  private TextView forgetButton;

  @Override
  protected void initViews() {
    accountInput = (LoginAutoCompleteEdit) findViewById(R.id.edt_phone);
    passwordInput = (EditText) findViewById(R.id.edt_password);
    loginButton = (Button) findViewById(R.id.btn_login);
    registerButton = (TextView) findViewById(R.id.btn_registe);
    forgetButton = (TextView) findViewById(R.id.btn_forgetPassword);

    // The prefill is skipped when no last name is stored. setDisableAuto wraps setText so the fill
    // made by code runs with that flag set, and focus then moves to the password.
    String lastName = UserAccount.getLastLoginName(getApplicationContext());
    if(!lastName.isEmpty()) {

      accountInput.setDisableAuto(true);
      accountInput.setText(lastName);
      accountInput.setDisableAuto(false);
      passwordInput.requestFocus();
    }

    loginButton.setOnClickListener(this);
    registerButton.setOnClickListener(this);
    forgetButton.setOnClickListener(this);

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode){
      // Request code 1 is the registration screen started in onClick; if it ends with RESULT_OK,
      // this screen finishes too.
      case 1:
        if(resultCode == RESULT_OK) {
          finish();
        }
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.btn_login:
        String phone = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        // Both fields are checked only for emptiness before the request chain starts.
        if(phone.isEmpty()) {
          showToast("手机号不能为空");
        } else if (password.isEmpty()) {
          showToast("密码不能为空");
        } else {
          showProgress(R.string.logining);
          request("http://203.0.113.10/logout", "http://203.0.113.10/logout");

          ViewUtils.toggleSoftInput(this, accountInput, false);
        }

        break;
      case R.id.btn_registe:
        /*注册*/
        Intent intent = new Intent(this,RegisterCheckPhoneActivity.class);
        startActivityForResult(intent,1);
        break;
      case R.id.btn_forgetPassword:
        /*跳到忘记密码*/
        Intent resetIntent = new Intent(this, ResetPasswordActivity.class);
        startActivity(resetIntent);
        break;
    }
  }


  @Override
  public void onResponse(int state, JSONObject jsonObject, String url, int requestId, Object data) throws JSONException {
    // Runs on every response to the logout request, whatever its state. The fields are read again
    // here, so any edits made while that request was pending are what get sent.
    if("http://203.0.113.10/logout".equals(url)) {
      String phone = accountInput.getText().toString();
      String password = passwordInput.getText().toString();

      RequestParams params = new RequestParams();
      params.put("username", phone);
      // The password is sent as its Md5Util.md5 value, not as typed.
      params.put("password", Md5Util.md5(password));
      post("http://203.0.113.10/api/auth/login", params,  "http://203.0.113.10/api/auth/login");
    } else if ("http://203.0.113.10/api/auth/login".equals(url)) {
      if(state == 200) {
        request("http://203.0.113.10/index", "http://203.0.113.10/index");
      } else {
        setLoading(false);
        handleError(state, jsonObject);
      }
    } else if ("http://203.0.113.10/index".equals(url)) {
      // On success the account is stored, its phone is added to the relogin names and it is set as
      // MyApp.account. The typed phone, not account.phone, is saved as the last login name.
      setLoading(false);

      if (state == 200) {
        UserAccount account = new UserAccount(jsonObject.getJSONObject("data"));
        UserAccount.saveAccount(getApplicationContext() ,account);
        UserAccount.addReloginName(getApplicationContext(), account.phone);
        MyApp.account = account;
        String phone = accountInput.getText().toString();
        UserAccount.saveLastLoginName(getApplicationContext(), phone);
        setResult(RESULT_OK);
        finish();
      } else {
        handleError(state, jsonObject);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
