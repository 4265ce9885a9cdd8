/*
 * Shows one address passed in as "EXTRA_DATA", with actions to delete it after a confirm dialog or
 * to make it the default. Both actions post the address id. onResponse clears loading for either
 * reply, then on 200 shows a toast and closes without setting a result.
 */
package com.tortavan.jxb.usercenter.address;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.ShippingAddress;
import com.tortavan.jxb.ui.BackActivity;

import org.json.JSONObject;

/**
 * 收货地址的详细显示，可以设为默认地址和删除
 * ClassName: UserAddressDetailActivity <br/>
 */
public class UserAddressDetailActivity extends BackActivity implements
		View.OnClickListener {
	private TextView nameText;
	private TextView phoneText;
	private TextView areaText;
	private TextView addressText;
	private View deleteView;
	private View defaultLayout;
	private Button setDefaultButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_address_detail;
	}

	@Override
	protected void initData() {
		address = (ShippingAddress) getIntent().getSerializableExtra(
				"EXTRA_DATA");
	}

	@Override
	protected void initViews() {
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		areaText = (TextView) findViewById(R.id.tv_area);
		addressText = (TextView) findViewById(R.id.tv_address);
		deleteView = findViewById(R.id.btn_delete);
		defaultLayout = findViewById(R.id.setDefaultAddressLayout);
		setDefaultButton = (Button) findViewById(R.id.btn_setDefault);

		deleteView.setOnClickListener(this);
		setDefaultButton.setOnClickListener(this);

		// showAddress reads address, so initData must already have set it by this point.
		showAddress();
	}

	private void showAddress() {
		nameText.setText(address.name);
		phoneText.setText(address.phone);
		// Joins the three region parts with single spaces, for example "A", "B" and "C" become "A
		// B C"; a null part makes concat throw.
		areaText.setText(address.province.concat(" ").concat(address.city)
				.concat(" ").concat(address.district));
		addressText.setText(address.detailAddress);

		// An address that is already the default gets no set-default option.
		if (address.isDefault) {
			defaultLayout.setVisibility(View.GONE);
		} else {
			defaultLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Package-private so DeleteConfirmListener can read its id.
	 */
	ShippingAddress address;// 当前所选地址

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			// The delete request is sent only from DeleteConfirmListener, once the user confirms.
			showConfirmDialog("提示", "确定删除收货地址？", new DeleteConfirmListener(this));
			break;
		case R.id.btn_setDefault:// 设置默认收货地址
			showProgress(R.string.waiting);
			RequestParams params = new RequestParams();
			params.put("id", address.id);
			post("http://203.0.113.10/api/unneed/order/address/default/set", params,
					"http://203.0.113.10/api/unneed/order/address/default/set");
			break;
		}
	}

	@Override
	public void onResponse(int code, JSONObject res, String url, int requestId,
			Object object) {
		if ("http://203.0.113.10/api/unneed/order/address/delete".equals(url)) {
			setLoading(false);
			// UserAddressManagerActivity refreshes on request code 2 whatever the result, so no
			// result code is needed here.
			if (code == 200) {
				showToast("删除成功");
				finish();// 关闭当前页面
			} else {
				handleError(code, res);
			}
		} else if ("http://203.0.113.10/api/unneed/order/address/default/set"
				.equals(url)) {
			setLoading(false);
			if (code == 200) {
				showToast("操作成功");
				finish();// 关闭当前页面
			} else {
				handleError(code, res);
			}
		}
	}
}
