/*
 * Loads one order's detail by the id in EXTRA_ID and shows it as a list. A header holds state and
 * order number, OrderDetailAdapter supplies the rows, and a footer holds totals, address, time and
 * pay type. initViews shows loading and calls requestDetail. onResponse parses the reply into
 * orderDetail and calls showDetail, or shows an error state with retryListener. Header and footer
 * are inflated once and refilled on every successful reply.
 */
package com.tortavan.jxb.order;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.OrderDetail;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BackActivity {

    View blankLayout;
    View.OnClickListener retryListener = new DetailRetryClickListener(this);
    OrderDetail orderDetail;
    /**
     * Created with the activity, but attached to the list only inside fillHeader, after the header
     * view is added.
     */
    BaseAdapter itemAdapter = new OrderDetailAdapter(this);
    private String orderId;
    private View headerView;
    private View footerView;
    private ListView listView;
    private View contentLayout;

    /**
     * The tag is the unformatted template, the string onResponse compares, while the request goes
     * to the URL from buildDetailUrl.
     */
    final void requestDetail() {
        request(
                buildDetailUrl(),
                "http://203.0.113.10/api/unneed/order/detail?id=%s");
    }

    private void fillHeader() {
        // Header and adapter are set up once, header first, since older ListView versions reject
        // headers added after setAdapter; later calls only refresh the texts.
        if (headerView == null) {
            headerView = inflater.inflate(R.layout.activity_order_detail_head, null);
            listView.addHeaderView(headerView);
            listView.setAdapter(itemAdapter);
        }
        TextView stateView = (TextView) headerView.findViewById(R.id.tv_orderState);
        TextView orderNumberView = (TextView) headerView.findViewById(R.id.tv_orderNumber);
        stateView.setText(orderDetail.statusName);
        orderNumberView.setText(String.format("订单号：%s", orderDetail.orderSubId));
    }

    private void fillFooter() {
        // Created on first use only, so repeated replies do not stack footers.
        if (footerView == null) {
            footerView = inflater.inflate(R.layout.activity_order_detail_foot, null);
            listView.addFooterView(footerView);
        }
        TextView totalBuyCountView = (TextView) footerView.findViewById(R.id.tv_totalBuyCount);
        TextView allMoneyView = (TextView) footerView.findViewById(R.id.tv_allMoney);
        totalBuyCountView.setText(String.format("共%d件商品 合计:", orderDetail.totalCount));
        allMoneyView.setText(String.format(getString(R.string.item_price),
                orderDetail.totalMoney));
        TextView nameView = (TextView) footerView.findViewById(R.id.tv_addressName);
        TextView phoneView = (TextView) footerView.findViewById(R.id.tv_addressPhone);
        TextView fullView = (TextView) footerView.findViewById(R.id.tv_address);
        nameView.setText(orderDetail.address.name);
        phoneView.setText(orderDetail.address.phone);
        fullView.setText(orderDetail.address.fullAddress);
        TextView timeView = (TextView) footerView.findViewById(R.id.tv_orderTime);
        TextView payView = (TextView) footerView.findViewById(R.id.tv_payType);
        timeView.setText(TimeUtils.dateTimeFormat.format(orderDetail.createTime));
        payView.setText(orderDetail.payTypeName);
    }

    private void showDetail() {
        // The header comes first because fillHeader is where the adapter is set.
        fillHeader();
        fillFooter();
        ListStateHelper.reset(blankLayout);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private String buildDetailUrl() {
        // For example, orderId 42 gives a URL ending in ?id=42, and a null orderId formats as
        // id=null.
        return String.format(
                "http://203.0.113.10/api/unneed/order/detail?id=%s",
                orderId);
    }

    @Override
    public void onResponse(int statusCode, JSONObject result, String url, int id, Object object) throws JSONException {
        if ("http://203.0.113.10/api/unneed/order/detail?id=%s".equals(url)) {
            hideLoading();
            if (statusCode == 200) {
                orderDetail = new OrderDetail(result.getJSONObject("data"));
                showDetail();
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
        // Content stays invisible until showDetail, so only the blank layout's loading or error
        // state shows before a reply.
        contentLayout.setVisibility(View.INVISIBLE);
        listView = (ListView) findViewById(R.id.listView);
        ListStateHelper
                .showLoading(blankLayout);
        showLoading();
        requestDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("EXTRA_ID");
    }
}
