/*
 * Shows the result of a newly created order. The OrderCreateInfo passed in EXTRA_DATA supplies
 * address, total and pay type, and a pay-status request sets the status line. initViews hides the
 * content, shows loading and sends that request. onResponse then reveals the content, or offers
 * retryListener on failure. One button goes to the user's order list and the other to the main
 * activity.
 */
package com.tortavan.jxb.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.OrderLabels;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.usercenter.OrderType;
import com.tortavan.jxb.usercenter.UserOrderActivity;
import com.tortavan.jxb.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreateSuccessActivity extends BackActivity
        implements View.OnClickListener {

    View blankLayout;
    /**
     * Handed to ListStateHelper.update when the pay-status request fails, so the user can retry.
     */
    View.OnClickListener retryListener = new SuccessRetryClickListener(this);
    private TextView stateView;
    private TextView addressNameView;
    private TextView addressPhoneView;
    private TextView addressFullView;
    private TextView allMoneyView;
    private TextView payTypeView;
    private Button userOrderButton;
    private Button indexButton;
    private View contentLayout;
    private OrderCreateInfo orderInfo;
    private int payStatus;

    /**
     * The sent URL fills id with orderInfo.orderId and type with 2. The tag is the unformatted
     * template, which is the string onResponse compares against. orderInfo must already be set by
     * initData.
     */
    final void requestPayStatus() {
        request(
                String.format("http://203.0.113.10/api/unneed/order/paystatus?id=%1$s&type=%2$s", orderInfo.orderId, 2),
                "http://203.0.113.10/api/unneed/order/paystatus?id=%1$s&type=%2$s");
    }

    private void showOrderInfo() {
        addressNameView.setText(orderInfo.address.name);
        addressPhoneView.setText(orderInfo.address.phone);
        addressFullView.setText(orderInfo.address.fullAddress);
        allMoneyView.setText(String.format(getString(R.string.item_price), orderInfo.allPrice));
        showPayStatus();
        ListStateHelper.reset(blankLayout);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showPayStatus() {
        // Only status 2 shows the paid label; every other value shows the waiting label.
        if (payStatus == 2) {
            stateView.setText("付款成功");
        } else {
            stateView.setText("等待付款");
        }
        payTypeView.setText(OrderLabels.getPayTypeName(orderInfo.payType));
    }

    @Override
    public void onResponse(int statusCode, JSONObject result, String url, int id, Object object) throws JSONException {
        if ("http://203.0.113.10/api/unneed/order/paystatus?id=%1$s&type=%2$s".equals(url)) {
            hideLoading();
            if (statusCode == 200) {
                // getInt throws JSONException if data or payStatus is absent, so that case never
                // reaches showOrderInfo.
                payStatus = result.getJSONObject("data").getInt("payStatus");
                showOrderInfo();
            } else {
                handleError(statusCode, result);
                ListStateHelper
                        .update(0, false, blankLayout, retryListener);
            }
        }
    }

    @Override
    protected void initViews() {
        blankLayout = findViewById(R.id.blankLayout);
        contentLayout = findViewById(R.id.contentLayout);
        // Content stays hidden until the pay status arrives, so address and total never show
        // without the status line.
        contentLayout.setVisibility(View.INVISIBLE);
        stateView = (TextView) findViewById(R.id.tv_state);
        addressNameView = (TextView) findViewById(R.id.tv_addressName);
        addressPhoneView = (TextView) findViewById(R.id.tv_addressPhone);
        addressFullView = (TextView) findViewById(R.id.tv_addressFull);
        allMoneyView = (TextView) findViewById(R.id.tv_allMoney);
        payTypeView = (TextView) findViewById(R.id.tv_payType);
        userOrderButton = (Button) findViewById(R.id.btn_userOrder);
        indexButton = (Button) findViewById(R.id.btn_index);
        userOrderButton.setOnClickListener(this);
        indexButton.setOnClickListener(this);
        ListStateHelper
                .showLoading(blankLayout);
        showLoading();
        requestPayStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_create_success;
    }

    @Override
    protected void initData() {
        orderInfo = (OrderCreateInfo) getIntent().getSerializableExtra("EXTRA_DATA");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_userOrder:
                Intent intent = new Intent(this, UserOrderActivity.class);
                // Opens the order list with OrderType.all, then finishes so that back does not
                // return to this screen.
                intent.putExtra("EXTRA_TYPE", OrderType.all);
                startActivity(intent);
                finish();

                break;
            case R.id.btn_index:
                AppUtils.startMainActivity(this);
                break;
        }
    }
}
