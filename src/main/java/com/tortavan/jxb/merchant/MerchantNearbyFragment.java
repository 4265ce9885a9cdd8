/*
 * Shows suppliers for a region found from the device location. initViews shows loading and asks
 * LocationProvider for a fix. NearbyLocationCallback then stores a region value and requests the
 * first page, or shows the blank retry state if locating fails. Later pages come through
 * onConfirm, and reload marks a refresh first so the next response replaces the list. Responses
 * are matched on the unformatted URL template.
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

public class MerchantNearbyFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ConfirmCallback {

	/**
	 * Package-visible so the retry listener and location callback can update it.
	 */
	View blankView;
	private ListView listView;

	private PageLoader listHelper = new PageLoader();
	/**
	 * Set by markRefresh and cleared after each response; it decides whether onResponse clears
	 * suppliers first.
	 */
	private boolean refreshing = false;
	/**
	 * MerchantAdapter reads this list directly, so notify the adapter after any change.
	 */
	ArrayList<Company> suppliers = new ArrayList<Company>();
	/**
	 * Empty until the location callback sets it; onConfirm formats whatever it holds into the
	 * request.
	 */
	String regionCode = "";
	/**
	 * Retrying re-requests the list with the stored regionCode and does not ask for a new
	 * location.
	 */
	View.OnClickListener retryListener = new NearbyRetryListener(this);
	BaseAdapter adapter = new MerchantAdapter(this);

	@Override
	protected void initViews() {
		blankView = rootView.findViewById(R.id.blankLayout);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listHelper.attach(listView, inflater, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		ListStateHelper.reset(blankView);
		showLoading();
		// A new provider per call; the result comes back later through NearbyLocationCallback.
		new LocationProvider(getActivity()).requestLocation(new NearbyLocationCallback(this));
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
		// The filled URL is sent, while the template is the key onResponse matches.
		requestPage(buildRegionUrl(), "http://203.0.113.10/unneed/gys/getFjGys?regionCode=%s");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header view is added here, so the position indexes suppliers directly.
		Company supplier = suppliers.get(position);
		Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
		intent.putExtra("EXTRA_ID", supplier.id);
		startActivity(intent);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	private String buildRegionUrl() {
		String url = String.format("http://203.0.113.10/unneed/gys/getFjGys?regionCode=%s", regionCode);

		return url;
	}

	@Override
	public void reload() {
		markRefresh();
		onConfirm();
	}

	@Override
	public void onResponse(int code, JSONObject json, String url,
			int requestCode, Object extra) throws JSONException {
		if ("http://203.0.113.10/unneed/gys/getFjGys?regionCode=%s".equals(url)) {
			hideLoading();
			// Both indicators are cleared, whatever kind of request produced this response.
			setRefreshing(false);
			if (code == 200) {
				// Only a response after markRefresh clears the list; page responses append.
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
				ListStateHelper.update(suppliers.size(), true, blankView, retryListener);
			} else {
				handleError(code, json);
				if (refreshing) {
					onRefreshFailed();
				}
				// Failure still updates the blank view with the current count and the retry
				// listener.
				ListStateHelper.update(suppliers.size(), false, blankView, retryListener);
			}
			// Reported after either outcome with the status code, page index and row count.
			listHelper.onLoaded(code, getPageIndex(url), suppliers.size());
			refreshing = false;
		}
	}
}
