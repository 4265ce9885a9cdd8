/*
 * Builds the cart checkout screen by chaining server calls whose responses onResponse tells apart
 * by URL. It first fetches the default shipping address; with one it requests a generated order
 * and shows it with a footer of totals, address and pay type, and without one a dialog offers to
 * add an address or leave. Confirm posts the address id and pay type, then submitOrder either
 * starts a payment whose result comes back through CartPayResultHandler or goes straight to the
 * success screen. The listener classes in this package read and write the package-private fields
 * here.
 */
package com.tortavan.jxb.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.ShippingAddress;
import com.tortavan.jxb.pay.AlipayHelper;
import com.tortavan.jxb.ui.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CartOrderCreateFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Null until the generate response arrives; the adapter reads its items, so the list is
	 * attached only after this is set.
	 */
	OrderCreateInfo order;

	/**
	 * Set from the default-address response or the select-address result and sent as addressId on
	 * confirm; confirm stops with a toast while it is null.
	 */
	ShippingAddress address;

	/**
	 * Loaded in initViews; CartPayTypeDialogListener maps row 0 and row 1 of this list to pay
	 * types.
	 */
	private String[] payTypeNames;

	BaseAdapter adapter = new OrderCreateItemAdapter(this);

	private View contentLayout;

	TextView payTypeView;

	private Button confirmButton;

	private ListView listView;

	private TextView addressNameView;

	private TextView addressPhoneView;

	private TextView addressFullView;

	View blankLayout;

	View.OnClickListener retryListener = new RetryClickListener(this);

	/**
	 * Matched in onActivityResult; SelectAddressClickListener and CartAddAddressDialogListener
	 * pass them to startActivityForResult.
	 */
	final int selectAddressRequest = 1;
	final int addAddressRequest = 2;

	/**
	 * Starts at 3; CartPayTypeDialogListener sets 3 or 4, and it is copied onto the order before
	 * submitOrder switches on it.
	 */
	int payType = 3;

	/**
	 * Passed to AlipayHelper so the payment result comes back to this fragment.
	 */
	private Handler handler = new CartPayResultHandler(this);

	public CartOrderCreateFragment() {
	}

	@Override
	protected void initViews() {
		payTypeNames = getResources().getStringArray(R.array.pay_types);
		blankLayout = rootView.findViewById(R.id.blankLayout);
		contentLayout = rootView.findViewById(R.id.contentLayout);
		// Stays hidden while blankLayout shows loading; showOrderList makes it visible once the
		// order is built.
		contentLayout.setVisibility(View.INVISIBLE);
		listView = (ListView) rootView.findViewById(R.id.listView);
		confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		ListStateHelper.showLoading(blankLayout);
		showLoading();
		requestDefaultAddress();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_create;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only an OK result carrying data replaces the address; it then refreshes the footer
		// views.
		case selectAddressRequest:
			if (resultCode == Activity.RESULT_OK && data != null) {
				this.address = (ShippingAddress) data.getSerializableExtra("EXTRA_DATA");
				bindAddress();
			}
			break;
		case addAddressRequest:
			// A new address restarts the chain from the default-address request; cancelling leaves
			// checkout, since there is still no address.
			if (resultCode == Activity.RESULT_OK) {
				ListStateHelper.showLoading(blankLayout);
				showLoading();
				requestDefaultAddress();
			} else {
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(int statusCode, JSONObject json, String url, int requestId, Object data) throws JSONException {
		if ("http://203.0.113.10/api/unneed/order/address/default/get".equals(url)) {
			if (statusCode == 200) {
				// A 200 whose data is missing or null means no default address is set.
				if (json.has("data") && !json.isNull("data")) {
					address = new ShippingAddress(json.getJSONObject("data"));
					// The URL doubles as the request tag that onResponse matches on.
					post("http://203.0.113.10/api/unneed/order/generate", null, "http://203.0.113.10/api/unneed/order/generate");
				} else {
					hideLoading();
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					// Not cancelable, so the user must either add an address or exit.
					builder.setCancelable(false);
					builder.setTitle("\u63d0\u793a");
					builder.setMessage(R.string.dialog_msg_noaddress_set);
					builder.setPositiveButton("\u786e\u5b9a", new CartAddAddressDialogListener(this));
					builder.setNegativeButton("\u53d6\u6d88", new ExitDialogListener(this));
					builder.show();
				}
			} else {
				hideLoading();
				handleError(statusCode, json);
				// Shows the error state with RetryClickListener, which restarts from the
				// default-address request.
				ListStateHelper.update(0, false, blankLayout, retryListener);
			}
		} else if ("http://203.0.113.10/api/unneed/order/generate".equals(url)) {
			hideLoading();
			if (statusCode == 200) {
				order = new OrderCreateInfo(json.getJSONObject("data"));
				showOrderList();
			} else {
				handleError(statusCode, json);
				ListStateHelper.update(0, false, blankLayout, retryListener);
			}
		} else if ("http://203.0.113.10/api/unneed/order/add".equals(url)) {
			setLoading(false);
			if (statusCode == 200) {
				// The server returns the new order id as the data string; address and pay type are
				// copied so submitOrder and the success screen see them.
				order.orderId = json.getString("data");
				order.address = address;
				order.payType = payType;
				submitOrder();
			} else {
				handleError(statusCode, json);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			if (address == null) {
				showToast("\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740");
				return;
			}
			// Rejects a pay type of -1 before posting.
			if (payType == -1) {
				showToast("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
				return;
			}

			showProgress(R.string.waiting);

			RequestParams requestParams = new RequestParams();
			requestParams.put("addressId", address.id);
			requestParams.put("payType", payType);
			post("http://203.0.113.10/api/unneed/order/add", requestParams,
					"http://203.0.113.10/api/unneed/order/add");
			break;
		default:
			break;
		}
	}

	final void requestDefaultAddress() {
		request("http://203.0.113.10/api/unneed/order/address/default/get",
				"http://203.0.113.10/api/unneed/order/address/default/get");
	}

	private void showOrderList() {
		// The footer is added before setAdapter because ListView on older platform versions
		// accepts footers only before an adapter is set.
		buildFooter();
		listView.setAdapter(adapter);
		ListStateHelper.reset(blankLayout);
		contentLayout.setVisibility(View.VISIBLE);
	}

	private void buildFooter() {
		// Inflated without a parent because addFooterView attaches it to the list.
		View footerView = this.inflater.inflate(R.layout.activity_order_create_foot, null);
		TextView totalCountView = (TextView) footerView.findViewById(R.id.tv_totalBuyCount);
		TextView allMoneyView = (TextView) footerView.findViewById(R.id.tv_allMoney);
		totalCountView.setText(String.format("\u5171%d\u4ef6\u5546\u54c1 \u5408\u8ba1:", order.allCount));
		allMoneyView.setText(String.format(getString(R.string.item_price), order.allPrice));

		this.addressNameView = (TextView) footerView.findViewById(R.id.tv_addressName);
		this.addressPhoneView = (TextView) footerView.findViewById(R.id.tv_addressPhone);
		this.addressFullView = (TextView) footerView.findViewById(R.id.tv_addressFull);
		footerView.findViewById(R.id.btn_selectAddress).setOnClickListener(new SelectAddressClickListener(this));
		this.payTypeView = (TextView) footerView.findViewById(R.id.tv_payType);
		footerView.findViewById(R.id.btn_selectPayType).setOnClickListener(new SelectPayTypeClickListener(this));
		// Safe to read address here: generate is only requested after a default address was found.
		bindAddress();

		// The false argument makes the footer row not selectable.
		listView.addFooterView(footerView, null, false);
	}

	/**
	 * Depends on buildFooter having looked up the three footer views.
	 */
	private void bindAddress() {
		addressNameView.setText(address.name);
		addressPhoneView.setText(address.phone);
		addressFullView.setText(address.fullAddress);
	}

	final void showPayTypeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
		builder.setItems(payTypeNames, new CartPayTypeDialogListener(this));
		builder.show();
	}

	private void submitOrder() {
		// Pay status 3 starts a payment here; 4 goes straight to the success screen.
		switch (order.payType) {
		case 3:
			showProgress(R.string.waiting);
			// The outcome arrives at handler as a message; see CartPayResultHandler.
			new AlipayHelper(getActivity(), handler).pay(order.orderId, 2);
			break;
		case 4:
			jumpToSuccess();
			break;
		default:
			break;
		}
	}

	/**
	 * Finishes the hosting activity so checkout is not left under the success screen.
	 */
	final void jumpToSuccess() {
		Intent intent = new Intent(getActivity(), OrderCreateSuccessActivity.class);
		intent.putExtra("EXTRA_DATA", order);
		startActivity(intent);
		getActivity().finish();
	}
}
