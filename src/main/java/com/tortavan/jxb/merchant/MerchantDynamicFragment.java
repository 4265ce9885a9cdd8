/*
 * Shows a paged supplier list loaded from one fixed request URL, which is also the key onResponse
 * matches. initViews shows loading and asks for the first page. The adapter's last row and the
 * page loader call onConfirm for more, and reload marks a refresh before asking again. Each
 * response replaces the list only when the refresh flag is set, updates the blank view with the
 * row count and reports to the page loader.
 */
package com.tortavan.jxb.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.Company;
import com.tortavan.jxb.ui.BaseFragment;
import com.tortavan.jxb.ui.ConfirmCallback;
import com.tortavan.jxb.ui.PageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantDynamicFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ConfirmCallback {

	/**
	 * Package-visible for DynamicRetryListener, which resets it before retrying.
	 */
	View blankView;
	private ListView listView;

	private PageLoader listHelper = new PageLoader();
	/**
	 * Set by markRefresh and cleared after every response; it tells onResponse to replace the list
	 * rather than append.
	 */
	private boolean refreshing = false;
	/**
	 * DynamicSupplierAdapter reads this list directly, so notify the adapter after any change.
	 */
	ArrayList<Company> suppliers = new ArrayList<Company>();
	View.OnClickListener retryListener = new DynamicRetryListener(this);
	BaseAdapter adapter = new DynamicSupplierAdapter(this);

	@Override
	protected void initViews() {
		blankView = rootView.findViewById(R.id.blankLayout);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listHelper.attach(listView, inflater, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		ListStateHelper.reset(blankView);
		showLoading();
		onConfirm();
	}

	public void onShown() {}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_merchant_list;
	}

	@Override
	protected void markRefresh() {
		super.markRefresh();
		refreshing = true;
	};

	@Override
	public void onConfirm() {
		// The URL has no placeholder, so the same string serves as both the request and the
		// response key.
		requestPage("http://203.0.113.10/need/webFavorites/findUserGysList?limit=10",
				"http://203.0.113.10/need/webFavorites/findUserGysList?limit=10");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header view is added in this fragment, so the position indexes suppliers as is.
		Company supplier = suppliers.get(position);
		Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
		intent.putExtra("EXTRA_ID", supplier.id);
		startActivity(intent);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	@Override
	public void reload() {
		markRefresh();
		onConfirm();
	}

	@Override
	public void onResponse(int code, JSONObject json, String url,
			int requestCode, Object extra) throws JSONException {
		if ("http://203.0.113.10/need/webFavorites/findUserGysList?limit=10".equals(url)) {
			// Both indicators are cleared first, whether this response came from the initial load,
			// a refresh or a later page.
			hideLoading();
			setRefreshing(false);
			if (code == 200) {
				if (refreshing) {
					suppliers.clear();
				}
				JSONObject data = json.getJSONObject("data");
				JSONArray rows = data.getJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					Company supplier = new Company(rows.getJSONObject(i));
					suppliers.add(supplier);
				}
				adapter.notifyDataSetChanged();
				onPageLoaded();
				// The blank view gets the row count and a success flag; the failure branch passes
				// false with the same count and the retry listener.
				ListStateHelper.update(suppliers.size(), true, blankView, retryListener);
			} else {
				handleError(code, json);
				if (refreshing) {
					onRefreshFailed();
				}
				ListStateHelper.update(suppliers.size(), false, blankView, retryListener);
			}
			listHelper.onLoaded(code, getPageIndex(url), suppliers.size());
			// Reset after either outcome so later pages append.
			refreshing = false;
		}
	}
}
