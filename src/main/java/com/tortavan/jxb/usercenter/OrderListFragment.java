/*
 * Shows one tab of the user's orders, filtered by the OrderType in the "mType" argument, and loads
 * it page by page through PageLoader. Requests go out through onConfirm; onResponse appends
 * returned rows to orders, which OrderListAdapter reads directly, and also handles the reply to a
 * cancel. The refreshing flag decides whether a reply replaces or extends the list, and loaded
 * limits visibility-driven reloads to the span between onActivityCreated and onDestroyView.
 */
package com.tortavan.jxb.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.Order;
import com.tortavan.jxb.order.OrderDetailActivity;
import com.tortavan.jxb.ui.BaseFragment;
import com.tortavan.jxb.ui.ConfirmCallback;
import com.tortavan.jxb.ui.PageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表界面
 * 
 */
public class OrderListFragment extends BaseFragment implements
		OnItemClickListener, ConfirmCallback {

	private OrderType orderType;
	private ListView listView;
	View blankView;
	/**
	 * Attached to the empty-state view so the user can retry loading.
	 */
	View.OnClickListener emptyClickListener = new RefreshClickListener(this);

	/**
	 * 列表加载器
	 */
	private PageLoader listLoader = new PageLoader();
	BaseAdapter orderAdapter = new OrderListAdapter(this);

	/**
	 * 是否刷新列表
	 */
	private boolean refreshing = false;
	/**
	 * One server order can add several entries here, which the adapter tells apart by type.
	 */
	ArrayList<Order> orders = new ArrayList<Order>();
	private boolean loaded;
	/**
	 * Handed by PayClickListener to the payment helper to receive its result.
	 */
	Handler responseHandler = new RefreshHandler(this);

	/**
	 * 清空列表
	 */
	final void resetList() {
		listLoader.reset();
		orders.clear();
		orderAdapter.notifyDataSetChanged();
		// Marking a refresh makes the next reply replace the list instead of appending to it.
		this.markRefresh();
		ListStateHelper.reset(blankView);
		showLoading();
	}

	/**
	 * 初始化公共变量
	 */
	@Override
	public void initData() {
		orderType = (OrderType) getArguments().getSerializable(
				"mType");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_order_list;
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initViews() {
		blankView = rootView.findViewById(R.id.blankLayout);
		listView = (ListView) rootView.findViewById(R.id.listView);
		this.listLoader.attach(listView, this.inflater, this);
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(this);
		ListStateHelper.reset(blankView);
		this.showLoading();
	}

	@Override
	protected void markRefresh() {
		super.markRefresh();
		refreshing = true;
	}

	private String buildListUrl() {
		// Any other value, all or a null type, falls back to "4"; for example waitReceive builds
		// the list url with type=2.
		String type = "4";
		if (orderType == OrderType.waitPay) {
			type = "1";
		} else if (orderType == OrderType.waitReceive) {
			type = "2";
		} else if (orderType == OrderType.finished) {
			type = "3";
		}
		String url = String.format("http://203.0.113.10/api/unneed/order/list?type=%s", type);
		return url;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request codes 2 and 3 returning RESULT_OK, the list is cleared and fetched again.
		switch (requestCode) {
		case 2:
		case 3:
			// 请求订单列表数据
			if (resultCode == Activity.RESULT_OK) {
				this.resetList();
				this.reload();
			}
			break;
		}
	}

	@Override
	public void onResponse(int statusCode, JSONObject response, String url,
			int requestId, Object data) throws JSONException {
		if ("http://203.0.113.10/api/unneed/order/list?type=%s".equals(url)) {
			hideLoading();
			setRefreshing(false);
			if (statusCode == 200) {
				// 删除以前数据
				if (this.refreshing) {
					// A refresh reply replaces the old entries; a later page's reply is appended.
					orders.clear();
				}
				JSONArray array = response.getJSONObject("data")
						.getJSONArray("rows");
				for (int i = 0; i < array.length(); i++) {
					// Each JSON row builds an Order whose rows are flattened into orders, so one
					// row can add several entries.
					Order order = new Order(array.getJSONObject(i));
					orders.addAll(order.rows);
				}
				orderAdapter.notifyDataSetChanged();
				this.onPageLoaded();
				ListStateHelper.update(orders.size(), true, blankView,
						emptyClickListener);
			} else {
				handleError(statusCode, response);
				if (this.refreshing) {
					this.onRefreshFailed();
				}
				ListStateHelper.update(orders.size(), false, blankView,
						emptyClickListener);
			}
			// Runs after success and failure alike so the loader learns the outcome; refreshing is
			// cleared only afterwards.
			listLoader.onLoaded(statusCode, this.getPageIndex(url), orders.size());
			refreshing = false;
		} else if ("http://203.0.113.10/api/unneed/order/close".equals(url)) {
			this.setLoading(false);
			if (statusCode == 200) {
				this.showToast("取消订单成功");
				// A successful cancel rebuilds the list so the order's new state shows.
				this.resetList();
				this.reload();
			} else {
				handleError(statusCode, response);
			}
		}
	}

	@Override
	public void reload() {
		this.markRefresh();
		onConfirm();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before onActivityCreated and after onDestroyView hints are ignored; once loaded,
		// becoming visible reloads and becoming hidden empties the list.
		if (loaded) {
			if (isVisibleToUser) {
				this.reload();
			} else {
				this.resetList();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (this.getUserVisibleHint()) {
			this.reload();
		}
		loaded = true;
	}

	@Override
	public void onConfirm() {
		this.requestPage(buildListUrl(), "http://203.0.113.10/api/unneed/order/list?type=%s");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Order order = orders.get(position);
		if (order != null) {
			Intent intent = new Intent(this.getActivity(),
					OrderDetailActivity.class);
			intent.putExtra("EXTRA_ID", order.id);
			this.startActivity(intent);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		loaded = false;
	}
}
