package com.tortavan.jxb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.model.ShippingAddress;
import com.tortavan.jxb.usercenter.OrderType;
import com.tortavan.jxb.usercenter.UserOrderActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J24 the order result screen and J26 the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderViewTest {

    @Rule
    public final TestSupport support = new TestSupport(true);

    @Test
    public void resultShowsTheUnpaidOrderAndLeadsToMyOrders() throws Exception {
        OrderCreateInfo info = new OrderCreateInfo(ServerCalls.post("buyNow",
                new RequestParams("productId", "p1", "count", 1)).getJSONObject("data"));
        info.orderId = ServerCalls.post("buyNowAdd",
                new RequestParams("productId", "p1", "addressId", "ad1", "payType", 3, "count", 1)).getString("data");
        info.address = new ShippingAddress(ServerCalls.post("address/default/get", new RequestParams()).getJSONObject("data"));
        info.payStatus = 3;
        Activity activity = open(OrderCreateSuccessActivity.class, new Intent().putExtra("EXTRA_DATA", info));
        assertEquals("等待付款", text(activity, R.id.tv_state));
        assertEquals("支付宝支付", text(activity, R.id.tv_payType));
        assertEquals("¥58.00", text(activity, R.id.tv_allMoney));
        assertEquals("张三", text(activity, R.id.tv_addressName));

        activity.findViewById(R.id.btn_userOrder).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OrderType.all, next.getSerializableExtra("EXTRA_TYPE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailShowsTheOrder() throws Exception {
        Activity activity = open(OrderDetailActivity.class, new Intent().putExtra("EXTRA_ID", "o1"));
        assertEquals("待收货", text(activity, R.id.tv_orderState));
        assertTrue(text(activity, R.id.tv_orderNumber).startsWith("订单号："));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("海南金钻凤梨", ((TextView) list.getChildAt(1).findViewById(R.id.tv_productName)).getText().toString());
        assertEquals("x2", ((TextView) list.getChildAt(1).findViewById(R.id.tv_productBuyCount)).getText().toString());
        assertEquals("共3件商品 合计:", text(activity, R.id.tv_totalBuyCount));
        assertEquals("广东省广州市天河区天河北路100号", text(activity, R.id.tv_address));
        assertEquals("2025-04-15 10:30", text(activity, R.id.tv_orderTime));
    }

    private static Activity open(Class<? extends Activity> type, Intent intent) throws Exception {
        final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.blankLayout).getVisibility());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
