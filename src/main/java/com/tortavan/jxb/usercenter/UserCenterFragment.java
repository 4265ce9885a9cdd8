/*
 * Shows the user center: login state, nickname and avatar, plus entry buttons for orders, profile,
 * addresses, customer service and feedback. Once its view exists it fetches the account when
 * logged in; the reply is saved and becomes MyApp.account, and refreshUserInfo draws the header
 * from that cached account after the reply and on every onResume. Orders, profile, addresses and
 * feedback require login first.
 */
package com.tortavan.jxb.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.MyApp;
import com.tortavan.jxb.R;
import com.tortavan.jxb.login.RegisterCheckPhoneActivity;
import com.tortavan.jxb.model.UserAccount;
import com.tortavan.jxb.ui.BaseFragment;
import com.tortavan.jxb.usercenter.address.UserAddressManagerActivity;
import com.tortavan.jxb.util.AppUtils;
import com.tortavan.jxb.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 * 
 */
public class UserCenterFragment extends BaseFragment implements OnClickListener {

	private TextView loginStateView;
	private View userInfoLayout;
	private ImageView avatarView;
	private TextView nicknameView;
	private View orderButton;
	private View addressButton;
	private View customServiceButton;
	private View feedbackButton;
	private View registerButton;

	/**
	 * Address of the avatar now shown, kept so refreshUserInfo reloads the image only when the
	 * account's avatar changes.
	 */
	private String avatarUrl;

	@Override
	protected void initData() {
	}

	public boolean isMainPage() {
		return true;
	}

	@Override
	protected void initViews() {
		loginStateView = (TextView) rootView.findViewById(R.id.tv_loginState);
		userInfoLayout = rootView.findViewById(R.id.userInfoLayout);
		avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
		nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);
		userInfoLayout.setOnClickListener(this);

		orderButton = rootView.findViewById(R.id.btn_userOrder);
		orderButton.setOnClickListener(this);
		addressButton = rootView.findViewById(R.id.btn_userAddress);
		addressButton.setOnClickListener(this);
		customServiceButton = rootView.findViewById(R.id.btn_customServiceTel);
		customServiceButton.setOnClickListener(this);
		feedbackButton = rootView.findViewById(R.id.btn_feedback);
		feedbackButton.setOnClickListener(this);
		registerButton = rootView.findViewById(R.id.btn_registe);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.requestUserInfo();
	}

	@Override
	public void onResume() {
		// Redraws from the cached account before super.onResume, so the header matches
		// MyApp.account each time the fragment resumes.
		this.refreshUserInfo();
		super.onResume();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_usercenter;
	}

	@Override
	public void onResponse(int statusCode, JSONObject response, String url,
			int requestId, Object data) throws JSONException {
		// Only a successful reply to the account request is handled; other replies are ignored.
		if ("http://203.0.113.10/index".equals(url) && statusCode == 200) {
			// 保存用户数据
			UserAccount account = new UserAccount(
					response.getJSONObject("data"));
			// The account is persisted and also set as MyApp.account, which refreshUserInfo reads
			// next.
			UserAccount.saveAccount(this.getActivity(), account);
			MyApp.account = account;
			this.refreshUserInfo();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 立即注册
		case R.id.btn_registe:
			Intent registerIntent = new Intent(this.getActivity(),
					RegisterCheckPhoneActivity.class);
			this.startActivity(registerIntent);
			break;
		// 我的订单
		case R.id.btn_userOrder:
			// Logged-out users are sent to login and the order screen is not opened; the same gate
			// guards profile, address and feedback.
			if (!UserAccount.isLoggedIn()) {
				AppUtils.requireLoginFromFragment(this, false);
				return;
			}
			Intent intent = new Intent(this.getActivity(), UserOrderActivity.class);
			// The order screen opens on the all tab.
			intent.putExtra("EXTRA_TYPE", OrderType.all);
			this.startActivity(intent);
			break;
		// 我的信息编辑
		case R.id.userInfoLayout:
			if (!UserAccount.isLoggedIn()) {
				AppUtils.requireLoginFromFragment(this, false);
				return;
			}
			Intent detailIntent = new Intent(this.getActivity(),
					UserDetailEditActivity.class);
			this.startActivity(detailIntent);
			break;
		// 我的地址
		case R.id.btn_userAddress:
			if (!UserAccount.isLoggedIn()) {
				AppUtils.requireLoginFromFragment(this, false);
				return;
			}
			Intent addressIntent = new Intent(this.getActivity(),
					UserAddressManagerActivity.class);
			this.startActivity(addressIntent);
			break;
		// 客服电话
		case R.id.btn_customServiceTel:
			// Starting the dialer can throw, for example when no app handles ACTION_DIAL, so a
			// failure is logged instead of crashing.
			try {
				Intent telIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:0000-00000000"));
				this.startActivity(telIntent);
			} catch (Exception e) {
				Logger.errorWithMessage(e, "调用拨号功能异常");
			}
			break;
		// 意见反馈
		case R.id.btn_feedback:
			if (!UserAccount.isLoggedIn()) {
				AppUtils.requireLoginFromFragment(this, false);
				return;
			}
			Intent feedbackIntent = new Intent(this.getActivity(), UserFeedbackActivity.class);
			this.startActivity(feedbackIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新用户数据
	 */
	private void refreshUserInfo() {
		if (UserAccount.isLoggedIn()) {
			UserAccount account = MyApp.account;
			loginStateView.setVisibility(View.GONE);

			String name = account.username;
			// An empty username falls back to the phone, masked when it has at least 11
			// characters: "13812345678" becomes "138****5678"; a shorter or null phone is shown as
			// is.
			if (name == null || name.isEmpty()) {
				String phone = account.phone;
				if (phone == null || phone.length() < 11) {
					name = phone;
				} else {
					StringBuilder sb = new StringBuilder(phone.substring(0, 3));
					sb.append("****").append(
							phone.substring(phone.length() - 4));
					name = sb.toString();
				}
			}
			nicknameView.setText(name);
			nicknameView.setVisibility(View.VISIBLE);

			// Comparing with the shown address avoids restarting the image load on every resume.
			if (avatarUrl == null || !avatarUrl.equals(account.avatar)) {
				avatarUrl = account.avatar;
				Glide.with(this)
						.load(avatarUrl)
						.placeholder(R.drawable.ic_default_head)
						.dontAnimate().into(avatarView);
			}
		} else {
			loginStateView.setVisibility(View.VISIBLE);
			nicknameView.setVisibility(View.INVISIBLE);
			avatarView.setImageResource(R.drawable.ic_default_head);
			// Clearing the cached address makes the next logged-in refresh load the avatar again.
			avatarUrl = null;
		}
	}

	/**
	 * 请求用户数据
	 */
	private void requestUserInfo() {
		// No request is made while logged out.
		if (UserAccount.isLoggedIn()) {
			this.request("http://203.0.113.10/index", "http://203.0.113.10/index");
		}
	}
}
