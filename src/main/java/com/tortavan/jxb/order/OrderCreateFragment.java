/*
 * Runs a buy-now order for one product as a chain of requests. Every reply arrives in onResponse
 * and is dispatched by the tag string given as the last argument of request or post. initViews
 * asks for the default shipping address; if there is one, buyNow is posted for a count of 1 and
 * its reply becomes the OrderCreateInfo that fills the list and footer; if not, a dialog offers to
 * add an address or leave. The confirm button posts buyNowAdd, whose reply stores order id,
 * address and pay type on orderInfo before submitOrder either starts payment or opens the success
 * screen.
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

/**
 * 创建商品订单
 */
public class OrderCreateFragment extends BaseFragment
        implements View.OnClickListener {
    /**
     * Passed to ListStateHelper.update when a request fails; its click restarts from the default
     * address request.
     */
    View.OnClickListener refreshListener = new AddressRefreshListener(this);
    BaseAdapter itemAdapter = new OrderCreateAdapter(this);
    OrderCreateInfo orderInfo;
    ShippingAddress address;
    /**
     * Starts at 3, the code PayTypeDialogListener gives the first dialog entry and the one
     * submitOrder sends to AlipayHelper; the dialog can switch it to 4.
     */
    int payType = 3;
    TextView payTypeView;
    View blankLayout;
    private TextView totalCountView;
    private TextView allMoneyView;
    private TextView addressNameView;
    private TextView addressPhoneView;
    private TextView addressFullView;
    Button confirmButton;
    private View contentLayout;
    private ListView listView;
    private String productId;
    private String[] payTypes;
    /**
     * These request codes tell apart the two activity results handled in onActivityResult.
     */
    final int REQUEST_SELECT_ADDRESS = 1;
    final int REQUEST_ADD_ADDRESS = 2;

    /**
     * Receives the payment result of the AlipayHelper started in submitOrder.
     */
    private Handler payHandler = new PayResultHandler(this);

    /**
     * The tag equals the request URL, and onResponse matches the reply by this same string;
     * changing one without the other leaves the reply unhandled.
     */
    final void requestDefaultAddress() {
        request(
                "http://203.0.113.10/api/unneed/order/address/default/get",
                "http://203.0.113.10/api/unneed/order/address/default/get");
    }

    private void showOrderInfo() {
        // The footer is added before setAdapter because older ListView versions accept footer
        // views only before an adapter is set.
        addFooter();
        listView.setAdapter(itemAdapter);
        ListStateHelper.reset(blankLayout);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void addFooter() {
        View footerView = inflater.inflate(R.layout.activity_order_create_foot, null);
        totalCountView = (TextView) footerView.findViewById(R.id.tv_totalBuyCount);
        allMoneyView = (TextView) footerView.findViewById(R.id.tv_allMoney);
        addressNameView = (TextView) footerView.findViewById(R.id.tv_addressName);
        addressPhoneView = (TextView) footerView.findViewById(R.id.tv_addressPhone);
        addressFullView = (TextView) footerView.findViewById(R.id.tv_addressFull);
        footerView
                .findViewById(R.id.btn_selectAddress).setOnClickListener(new SelectAddressListener(this));
        payTypeView = (TextView) footerView.findViewById(R.id.tv_payType);
        footerView
                .findViewById(R.id.btn_selectPayType).setOnClickListener(new PayTypeClickListener(this));
        // These run only after the footer views above are found, since both write into them; they
        // also need orderInfo and address to be set.
        showPrice();
        showAddress();
        // Passing false makes the footer non-selectable, so taps on it are not list item clicks.
        listView.addFooterView(footerView, null, false);
    }

    private void showAddress() {
        addressNameView.setText(address.name);
        addressPhoneView.setText(address.phone);
        addressFullView.setText(address.fullAddress);
    }

    final void showPayTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择支付方式");
        builder.setItems(payTypes, new PayTypeDialogListener(this));
        builder.show();
    }

    final void showPrice() {
        totalCountView.setText(String.format("共%d件商品 合计:", orderInfo.allCount));
        allMoneyView.setText(String.format(getString(R.string.item_price),
                orderInfo.allPrice));
    }

    private void submitOrder() {
        // Disabled before payment starts, so another tap cannot post buyNowAdd again for this
        // order.
        confirmButton.setEnabled(false);
        // Codes match PayTypeDialogListener: 3 waits on payHandler for the Alipay result, and 4
        // goes straight to the success screen. Any other value only leaves the button disabled.
        switch (orderInfo.payType) {
            case 3:
                showProgress(R.string.waiting);
                new AlipayHelper(getActivity(), payHandler)
                        .pay(orderInfo.orderId, 2);
                break;
            case 4:
                jumpToSuccess();
                break;
        }
    }

    final void jumpToSuccess() {
        Intent intent = new Intent(getActivity(), OrderCreateSuccessActivity.class);
        // The success screen reads orderInfo back from EXTRA_DATA, and finishing the host activity
        // drops the order form from the back stack.
        intent.putExtra("EXTRA_DATA", orderInfo);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    protected void initViews() {
        payTypes = getResources().getStringArray(R.array.pay_types);
        blankLayout = rootView.findViewById(R.id.blankLayout);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        // Content stays hidden until showOrderInfo has data; until then the blank layout shows
        // loading or an error.
        contentLayout.setVisibility(View.INVISIBLE);
        listView = (ListView) rootView.findViewById(R.id.listView);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        ListStateHelper
                .showLoading(blankLayout);
        showLoading();
        requestDefaultAddress();
    }

    @Override
    protected void initData() {
        productId = getArguments().getString("EXTRA_ID");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_create;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A selection replaces address only on RESULT_OK with data, so a cancelled pick keeps the
        // current one. After adding an address, the flow restarts on RESULT_OK; otherwise the
        // activity finishes, since no order can proceed without an address.
        switch (requestCode) {
            case REQUEST_SELECT_ADDRESS:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    address = (ShippingAddress) data.getSerializableExtra("EXTRA_DATA");
                    showAddress();
                }
                break;
            case REQUEST_ADD_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    ListStateHelper
                            .showLoading(blankLayout);
                    showLoading();
                    requestDefaultAddress();
                    break;
                } else {
                    getActivity().finish();
                    break;
                }
        }
    }

    @Override
    public void onResponse(int statusCode, JSONObject result, String url, int id, Object object) throws JSONException {
        if ("http://203.0.113.10/api/unneed/order/address/default/get".equals(url)) {
            if (statusCode == 200) {
                // A missing key and a JSON null both count as having no default address.
                boolean hasAddress = result.has("data") && !result.isNull("data");
                if (hasAddress) {
                    address = new ShippingAddress(result.getJSONObject("data"));
                    RequestParams params = new RequestParams();
                    params.put("productId", productId);
                    // The preview is priced for a count of 1; the later buyNowAdd sends
                    // orderInfo.allCount taken from the server's reply.
                    params.put("count", 1);
                    post(
                            "http://203.0.113.10/api/unneed/order/buyNow",
                            params,
                            "http://203.0.113.10/api/unneed/order/buyNow"
                    );
                } else {
                    hideLoading();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Not cancelable, so the user must either add an address or leave the screen.
                    builder.setCancelable(false);
                    builder.setTitle("提示");
                    builder.setMessage(R.string.dialog_msg_noaddress_set);
                    builder.setPositiveButton("确定",
                            new AddAddressDialogListener(this));
                    builder.setNegativeButton("取消",
                            new FinishDialogListener(this));
                    builder.show();
                }
            } else {
                hideLoading();
                handleError(statusCode, result);
                // Shows the error state with refreshListener attached, so a retry starts again
                // from the address request.
                ListStateHelper
                        .update(0, false, blankLayout, refreshListener);
            }
        } else if ("http://203.0.113.10/api/unneed/order/buyNow".equals(url)) {
            hideLoading();
            if (statusCode == 200) {
                orderInfo = new OrderCreateInfo(result.getJSONObject("data"));
                showOrderInfo();
            } else {
                handleError(statusCode, result);
                ListStateHelper
                        .update(0, false, blankLayout, refreshListener);
            }
        } else if ("http://203.0.113.10/api/unneed/order/buyNowAdd".equals(url)) {
            setLoading(false);
            if (statusCode == 200) {
                // The new order id comes back as the plain data string. Address and payType are
                // copied in because the success screen reads them from orderInfo.
                orderInfo.orderId = result.getString("data");
                orderInfo.address = address;
                orderInfo.payType = payType;
                submitOrder();
            } else {
                handleError(statusCode, result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Address is checked first, then pay type; only when both pass is the order
                // posted.
                if (address == null) {
                    showToast("请选择收货地址");
                } else if (payType == -1) {
                    showToast("请选择支付方式");
                } else {
                    showProgress(R.string.waiting);
                    RequestParams params = new RequestParams();
                    params.put("productId", productId);
                    params.put("addressId", address.id);
                    params.put("payType", payType);
                    params.put("count", orderInfo.allCount);
                    post(
                            "http://203.0.113.10/api/unneed/order/buyNowAdd",
                            params,
                            "http://203.0.113.10/api/unneed/order/buyNowAdd");
                    break;
                }
        }
    }
}
