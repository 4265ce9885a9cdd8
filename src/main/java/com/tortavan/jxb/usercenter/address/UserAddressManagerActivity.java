/*
 * Lists the user's shipping addresses for management. initViews hides the content, shows loading
 * and requests the list; onResponse fills the shared addresses list that ManagerAdapter reads. The
 * add button opens the add screen under request code 1, and a row opens the detail screen under
 * code 2. On return from either, whatever the result, the list is cleared and fetched again.
 */
package com.tortavan.jxb.usercenter.address;

import android.content.Intent;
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
 * 收货地址管理列表
 * ClassName: UserAddressManagerActivity <br/>
 */
public class UserAddressManagerActivity extends BackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private Button addButton;
	View emptyView;
	private View contentView;
	/**
	 * Raw list shared with ManagerAdapter; every change must be followed by
	 * adapter.notifyDataSetChanged.
	 */
	ArrayList addresses = new ArrayList();
	/**
	 * True between markRefresh and the next list reply, telling onResponse to replace the entries
	 * rather than append to them.
	 */
	private boolean refreshing = false;
	View.OnClickListener reloadListener = new ManagerReloadListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_address_list;
	}

	@Override
	protected void initData() {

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:// 添加收获地址
			Intent intent = new Intent(this, UserAddressAddActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		ShippingAddress address = (ShippingAddress) addresses.get(pos);
		if (address != null) {
			Intent intent = new Intent(this, UserAddressDetailActivity.class);
			intent.putExtra("EXTRA_DATA", address);
			// Code 2 makes onActivityResult refresh the list after a delete or a default change.
			startActivityForResult(intent, 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
		case 2:
			// resetList empties the rows and shows loading at once, so stale entries are not
			// visible while the new request is pending.
			resetList();
			reload();
			break;
		}
	}

	/**
	 * 去请求列表
	 */
	private void requestList() {
		request("http://203.0.113.10/api/unneed/order/address/list", "http://203.0.113.10/api/unneed/order/address/list");
	}

	/**
	 * reload:(重新加载). <br/>
	 */
	@Override
	public void reload() {
		markRefresh();
		requestList();
	}

	public void resetList() {
		contentView.setVisibility(View.INVISIBLE);

		addresses.clear();
		// Must follow clear so the ListView stops showing rows that no longer exist.
		adapter.notifyDataSetChanged();

		markRefresh();

		ListStateHelper.showLoading(emptyView);
		showLoading();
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
	 * onResponse:(网路请求返回). <br/>
	 */
	@Override
	public void onResponse(int code, JSONObject res, String url, int requestId,
			Object object) throws JSONException {
		if ("http://203.0.113.10/api/unneed/order/address/list"
				.equals(url)) {
			hideLoading();
			setRefreshing(false);
			if (code == 200) {
				contentView.setVisibility(View.VISIBLE);
				// On a refresh the old entries are dropped first: with 3 cached and 2 returned,
				// the list ends with 2; without refreshing it would hold 5.
				if (refreshing) {
					addresses.clear();
				}

				// A reply without a "data" array throws JSONException out of this method, which
				// skips the updates below and leaves refreshing unchanged.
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
			// Reset after every list reply, success or error, so later replies append unless
			// markRefresh runs again.
			refreshing = false;
		}
	}

	BaseAdapter adapter = new ManagerAdapter(this);
}
