/*
 * Lets the user pick a shipping address for the caller. The current choice arrives as "EXTRA_DATA"
 * and SelectAdapter marks it; tapping a row returns that address under the same key with RESULT_OK
 * and closes. The list is loaded and refreshed as in the manager screen, with the refreshing flag
 * deciding whether a reply replaces or extends addresses.
 */
package com.tortavan.jxb.usercenter.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.ShippingAddress;
import com.tortavan.jxb.ui.BackActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址选择
 * ClassName: UserAddressSelectActivity <br/>
 */
public class UserAddressSelectActivity extends BackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private Button addButton;
	View emptyView;
	private View contentView;

	ArrayList addresses = new ArrayList();
	/**
	 * May be null when the caller passes none, in which case no row is marked.
	 */
	ShippingAddress selectedAddress;// 已选地址
	/**
	 * Set by markRefresh and cleared after each list reply, success or error.
	 */
	private boolean refreshing = false;
	View.OnClickListener reloadListener = new SelectReloadListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_address_select;
	}

	@Override
	protected void initData() {
		selectedAddress = (ShippingAddress) getIntent().getSerializableExtra(
				"EXTRA_DATA");
	}

	@Override
	protected void initViews() {
		emptyView = findViewById(R.id.blankLayout);
		contentView = findViewById(R.id.contentLayout);
		contentView.setVisibility(View.INVISIBLE);

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);

		ListStateHelper.showLoading(emptyView);
		showLoading();

		requestList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			Intent intent = new Intent(this, UserAddressAddActivity.class);
			// UserAddressAddActivity sets RESULT_OK only after a successful add, which is what
			// onActivityResult waits for.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// pos indexes addresses directly, because SelectAdapter maps positions one to one onto
		// that list.
		ShippingAddress address = (ShippingAddress) addresses.get(pos);
		if (address != null) {
			Intent intent = new Intent();
			intent.putExtra("EXTRA_DATA", address);
			setResult(RESULT_OK, intent);
			finish();// 关闭当前页面
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Unlike the manager screen, the list is not cleared first, so the existing rows
				// stay visible until the reply replaces them.
				reload();
			}
			break;
		}
	}

	/**
	 * requestList:(请求列表). <br/>
	 */
	private void requestList() {
		request("http://203.0.113.10/api/unneed/order/address/list", "http://203.0.113.10/api/unneed/order/address/list");
	}

	/**
	 * reload:(重载). <br/>
	 */
	@Override
	public void reload() {
		markRefresh();
		requestList();
	}

	/**
	 * markRefresh:(刷新). <br/>
	 */
	@Override
	protected void markRefresh() {
		super.markRefresh();
		refreshing = true;
	}

	/**
	 * onResponse:返回处理. <br/>
	 */
	@Override
	public void onResponse(int code, JSONObject res, String url, int requestId,
			Object object) throws JSONException {
		if ("http://203.0.113.10/api/unneed/order/address/list"
				.equals(url)) {
			hideLoading();
			setRefreshing(false);
			if (code == 200) {
				// The content stays hidden from initViews until the first successful reply.
				contentView.setVisibility(View.VISIBLE);
				// Without this clear, a reload would append the reply to the existing rows, for
				// example 2 cached plus 2 returned would show 4.
				if (refreshing) {
					addresses.clear();
				}

				// A reply missing "data" throws JSONException out of this method before the
				// adapter is notified or refreshing is reset.
				final JSONArray data = res.getJSONArray("data");
				if (data.length() > 0) {
					for (int i = 0; i < data.length(); i++) {
						final ShippingAddress shippingAddress = new ShippingAddress(
								data.getJSONObject(i));
						addresses.add(shippingAddress);
					}
				}
				adapter.notifyDataSetChanged();
				onPageLoaded();
				ListStateHelper.update(addresses.size(), true, emptyView,
						reloadListener);
			} else {
				handleError(code, res);
				ListStateHelper.update(addresses.size(), false, emptyView,
						reloadListener);
			}
			refreshing = false;
		}
	}

	BaseAdapter adapter = new SelectAdapter(this);
}
