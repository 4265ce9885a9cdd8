/*
 * Loads a merchant by the id in the EXTRA_ID extra, builds the list header from it, then pages in
 * that merchant's products. Control runs from initViews through loadDetail and onResponse to
 * showDetail, which calls loadProducts; later pages arrive through onConfirm from the adapter and
 * page loader. initData must set merchantId before initViews runs, because initViews already sends
 * the detail request. A refresh flag decides whether a product response replaces the rows or
 * extends them.
 */
package com.tortavan.jxb.merchant;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.Company;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.product.ProductDetailActivity;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.ui.ConfirmCallback;
import com.tortavan.jxb.ui.PageLoader;
import com.tortavan.jxb.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one merchant's details in a list header, with that merchant's products as paged rows
 * below. The URL templates double as keys that tell the responses apart in onResponse.
 */
public class MerchantDetailActivity extends BackActivity implements
		AdapterView.OnItemClickListener, ConfirmCallback {

	/**
	 * Set from the intent extra in initData, and formatted into every request URL.
	 */
	private String merchantId;
	/**
	 * Package-visible so DetailRetryListener can reset it before retrying.
	 */
	View blankView;
	/**
	 * Kept invisible until showDetail reveals it after the first successful detail response.
	 */
	private View contentView;
	private ListView listView;

	private PageLoader listHelper = new PageLoader();
	/**
	 * MerchantProductAdapter reads this list directly. It is cleared only when a product response
	 * succeeds during a refresh.
	 */
	ArrayList<Product> products = new ArrayList<Product>();

	/**
	 * Null until a detail response succeeds. Both the options menu and the blank-state check in
	 * onResponse test it.
	 */
	private Company merchant;
	private View headerView;
	/**
	 * Empty-products notice inside the header; it exists only after bindHeader has run once.
	 */
	private View emptyView;

	/**
	 * True from markRefresh until the next product response finishes, which tells that response to
	 * replace the rows rather than append.
	 */
	private boolean isRefreshing = false;
	View.OnClickListener retryClickListener = new DetailRetryListener(this);
	BaseAdapter adapter = new MerchantProductAdapter(this);

	@Override
	protected void initViews() {
		blankView = findViewById(R.id.blankLayout);
		contentView = findViewById(R.id.contentLayout);
		listView = (ListView) findViewById(R.id.listView);
		listHelper.attach(listView, inflater, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Content stays hidden and the blank view reset while the first detail request is in
		// flight.
		contentView.setVisibility(View.INVISIBLE);
		ListStateHelper.reset(blankView);
		showLoading();
		loadDetail();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_merchant_detail;
	}

	@Override
	protected void initData() {
		merchantId = getIntent().getStringExtra("EXTRA_ID");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_collect:
			showProgress(R.string.waiting);
			addFavorite();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void addFavorite() {
		// The unformatted template is passed as the key, and onResponse matches on it.
		request(buildFavoriteUrl(), "http://203.0.113.10/need/webFavorites/add/gys?gysId=%s");
	}

	@Override
	protected void markRefresh() {
		super.markRefresh();
		isRefreshing = true;
	}

	@Override
	public void onConfirm() {
		// Loads the next page of products; the page loader calls this at the list's end.
		requestPage(buildProductsUrl(), "http://203.0.113.10/unneed/gys/getCpByGys?gysId=%s");
	}

	/**
	 * Position 1 maps to products index 0. The header is added as non-selectable, so a tap on it
	 * never reaches this method.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list header takes position 0
		Product product = products.get(position - 1);
		Intent intent = new Intent(this, ProductDetailActivity.class);
		intent.putExtra("EXTRA_ID", product.id);
		startActivity(intent);
	}

	@Override
	public void reload() {
		// Re-requests only the detail; on success, showDetail reloads the products as a refresh.
		loadDetail();
	}

	private void loadDetail() {
		request(buildDetailUrl(), "http://203.0.113.10/unneed/gys/getGysById?id=%s");
	}

	private void loadProducts() {
		// Marking a refresh first makes the product response clear the old rows before adding the
		// new page.
		markRefresh();
		requestPage(buildProductsUrl(), "http://203.0.113.10/unneed/gys/getCpByGys?gysId=%s");
	}

	@Override
	public void onResponse(int code, JSONObject json, String url,
			int requestCode, Object extra) throws JSONException {
		if ("http://203.0.113.10/unneed/gys/getGysById?id=%s".equals(url)) {
			hideLoading();
			if (code == 200) {
				merchant = new Company(json.getJSONObject("data"));
				showDetail();
				// Rebuilds the menu so onCreateOptionsMenu sees the non-null merchant and adds the
				// collect item.
				invalidateOptionsMenu();
			} else {
				handleError(code, json);
			}
			// Reached after both outcomes, but shows the blank retry state only while no merchant
			// has ever loaded; a failed reload after a success leaves the old detail shown.
			if (merchant == null) {
				ListStateHelper.update(0, false,
						blankView, retryClickListener);
			}
		} else if ("http://203.0.113.10/unneed/gys/getCpByGys?gysId=%s".equals(url)) {
			setRefreshing(false);
			if (code == 200) {
				if (isRefreshing) {
					products.clear();
				}
				JSONObject data = json.getJSONObject("data");
				JSONArray rows = data.getJSONArray("rows");
				// Example: a refresh that returns zero rows clears products and adds nothing, so
				// the header's empty notice becomes visible below.
				if (rows.length() > 0) {
					for (int i = 0; i < rows.length(); i++) {
						Product product = new Product(rows.getJSONObject(i));
						products.add(product);
					}
				}
				emptyView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
				onPageLoaded();
			} else {
				handleError(code, json);
				if (isRefreshing) {
					onRefreshFailed();
				}
			}
			// Runs after success and failure alike, so the page loader always gets the status
			// code, the page index and the current row count.
			listHelper.onLoaded(code, getPageIndex(url), products.size());
			// Cleared after either outcome, so the next page request appends.
			isRefreshing = false;
		} else if ("http://203.0.113.10/need/webFavorites/add/gys?gysId=%s".equals(url)) {
			setLoading(false);
			if (code == 200) {
				showToast("收藏成功");
				// isCollected is what the menu reads to show the collected icon.
				merchant.isCollected = true;
				invalidateOptionsMenu();
			} else {
				handleError(code, json);
			}
		}
	}

	/**
	 * Inflates and attaches the header only on the first call, then refills its fields on every
	 * call, so repeated detail loads never stack headers.
	 */
	void bindHeader() {
		if (headerView == null) {
			headerView = inflater.inflate(
					R.layout.activity_merchant_detail_head, null, false);
			headerView.setOnClickListener(new DetailHeaderClickListener(this));
			emptyView = headerView.findViewById(R.id.emptyProductLayout);
			emptyView.setVisibility(View.GONE);
			// Passing false for selectable keeps header taps out of onItemClick.
			listView.addHeaderView(headerView, null, false);
			listHelper.onHeaderAdded();
		}
		ImageView iconView = (ImageView) headerView.findViewById(R.id.iv_icon);
		TextView nameView = (TextView) headerView.findViewById(R.id.tv_name);
		TextView addressView = (TextView) headerView
				.findViewById(R.id.tv_address);
		TextView phoneView = (TextView) headerView.findViewById(R.id.tv_phone);

		nameView.setText(merchant.companyName);
		addressView.setText(merchant.fullAddress);
		phoneView.setText(merchant.phone);
		Glide.with(this)
				.load(AppUtils
						.getImageUrlForView(iconView, merchant.license))
				.centerCrop().into(iconView);
	}

	/**
	 * Each URL builder fills its template's %s with merchantId, while the unformatted template is
	 * the key onResponse compares.
	 */
	private String buildDetailUrl() {
		String url = String.format("http://203.0.113.10/unneed/gys/getGysById?id=%s",
				merchantId);

		return url;
	}

	private String buildFavoriteUrl() {
		String url = String.format("http://203.0.113.10/need/webFavorites/add/gys?gysId=%s",
				merchantId);

		return url;
	}

	private String buildProductsUrl() {
		String url = String.format("http://203.0.113.10/unneed/gys/getCpByGys?gysId=%s",
				merchantId);
		return url;
	}

	/**
	 * The header must exist before products load, because the product response sets the visibility
	 * of emptyView, which bindHeader creates.
	 */
	private void showDetail() {
		bindHeader();
		listView.setAdapter(adapter);
		contentView.setVisibility(View.VISIBLE);
		loadProducts();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated before the detail loads, so the collect action, which writes to
		// merchant, can only be chosen once merchant is set.
		if (merchant != null) {
			getMenuInflater().inflate(R.menu.menu_merchant_detail, menu);
			// The collect action is taken to be the first menu item, and its icon follows
			// merchant.isCollected.
			MenuItem item = menu.getItem(0);
			if (merchant.isCollected) {
				item.setIcon(R.drawable.ic_collected);
			} else {
				item.setIcon(R.drawable.ic_collect);
			}
		}

		return true;
	}
}
