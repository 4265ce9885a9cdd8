/*
 * Places orders through OrderCreateActivity, opened by openWithContent either for one product
 * (EXTRA_ID) or for the cart (EXTRA_SHOPPINGCART), and checks the server's order and cart state
 * through ServerCalls. Without the PaidPayTask shadow, paying the default way leaves the order
 * unpaid and keeps the screen open. With WeChat chosen at position 1 of the pay-type dialog, or
 * with PaidPayTask in place, the screen finishes and starts OrderCreateSuccessActivity with an
 * OrderCreateInfo. The no-address test clears the address first and adds one directly on the
 * server instead of running the address screen.
 */
package com.tortavan.jxb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.usercenter.OrderType;
import com.tortavan.jxb.usercenter.UserOrderActivity;
import com.tortavan.jxb.usercenter.address.UserAddressAddActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Buy now and cart checkout: the order is placed, the payment answers unpaid; the result screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderCreateTest {

    @Rule
    public final TestSupport support = new TestSupport(true);

    @Test
    public void buyNowPlacesAnUnpaidOrder() throws Exception {
        OrderCreateActivity activity = open(new Intent().putExtra("EXTRA_ID", "p1"));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals("南方鲜果批发", TestSupport.text(list.getChildAt(0), R.id.tv_merchantName));
        // Child 0 is the merchant row and child 1 the product row; one increment raises the count
        // from 1 to 2, so the total is 2 × ¥58.00 = ¥116.00.
        list.getChildAt(1).findViewById(R.id.iv_increment).performClick();
        assertEquals("共2件商品 合计:", TestSupport.text(activity, R.id.tv_totalBuyCount));
        assertEquals("¥116.00", TestSupport.text(activity, R.id.tv_allMoney));
        // Skips the first nine characters of the full address and compares only the street part.
        assertEquals("天河北路100号", TestSupport.text(activity, R.id.tv_addressFull).substring(9));

        activity.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitForWaitingDialog(); // the order is placed, then the payment answers
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled()); // to pay again
        // The list read with orders(1) holds this one order, and its product shows the raised
        // buyCount of 2.
        JSONArray unpaid = ServerCalls.orders(1).getJSONArray("rows");
        assertEquals(1, unpaid.length());
        assertEquals(2, unpaid.getJSONObject(0).getJSONArray("productList").getJSONObject(0).getInt("buyCount"));
    }

    @Test
    public void buyNowWithWeChatOpensTheResultThatLeadsHomeOrToMyOrders() throws Exception {
        OrderCreateActivity activity = open(new Intent().putExtra("EXTRA_ID", "p1"));
        activity.findViewById(R.id.btn_selectPayType).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("微信支付", TestSupport.text(activity, R.id.tv_payType));
        activity.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(activity::isFinishing);

        // The result screen is built from the intent the finished order screen started.
        Activity result = TestSupport.openWithContent(OrderCreateSuccessActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("等待付款", TestSupport.text(result, R.id.tv_state));
        assertEquals("微信支付", TestSupport.text(result, R.id.tv_payType));
        assertEquals("¥58.00", TestSupport.text(result, R.id.tv_allMoney));
        assertEquals("张三", TestSupport.text(result, R.id.tv_addressName));
        // btn_index starts MainActivity; btn_userOrder starts UserOrderActivity with OrderType.all
        // and finishes the result screen.
        result.findViewById(R.id.btn_index).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        result.findViewById(R.id.btn_userOrder).performClick();
        Intent orders = shadowOf(result).getNextStartedActivity();
        assertEquals(UserOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(OrderType.all, orders.getSerializableExtra("EXTRA_TYPE"));
        assertTrue(result.isFinishing());
    }

    /** Alipay answering paid: set here, among the tests alone (the stand-in always answers unpaid). */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Returns a fixed result string for any order, in place of the SDK's pay call.
         */
        @Implementation
        protected String pay(String orderInfo, boolean isShowPayLoading) {
            return "resultStatus={9000};memo={};result={}";
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void buyNowPaidOpensThePaidResult() throws Exception {
        final OrderCreateActivity again = open(new Intent().putExtra("EXTRA_ID", "p3"));
        again.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(again::isFinishing);
        OrderCreateInfo info = (OrderCreateInfo) shadowOf(again).getNextStartedActivity().getSerializableExtra("EXTRA_DATA");
        // With the paid answer, the screen finishes and the info it passes on carries payType 3.
        assertEquals(3, info.payType);
    }

    @Test
    public void buyNowWithoutAddressAsksForOne() throws Exception {
        // Deletes address ad1 on the server before any screen opens, so the order screen opens
        // with the no-address dialog.
        ServerCalls.post("address/delete", new RequestParams("id", "ad1"));
        // The negative button closes the order screen, while the positive one keeps it open and
        // starts the address screen for a result.
        assertTrue(answerNoAddressDialog(DialogInterface.BUTTON_NEGATIVE).isFinishing());
        final OrderCreateActivity activity = answerNoAddressDialog(DialogInterface.BUTTON_POSITIVE);
        Intent addAddress = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UserAddressAddActivity.class.getName(), addAddress.getComponent().getClassName());
        // The address screen adds one and answers OK: the order is shown with it.
        ServerCalls.post("address/add", new RequestParams("name", "李四", "phone", "13900000000", "address", "中山路1号"));
        shadowOf(activity).receiveResult(addAddress, Activity.RESULT_OK, new Intent());
        // Receiving RESULT_OK makes the screen load again; the content becomes visible once it has
        // loaded with the new address.
        TestSupport.waitFor(() -> activity.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertEquals("李四", TestSupport.text(activity, R.id.tv_addressName));
    }

    /**
     * Builds a new order screen on each call, waits for the no-address dialog and presses the
     * given button.
     */
    private OrderCreateActivity answerNoAddressDialog(int button) throws Exception {
        OrderCreateActivity activity = Robolectric.buildActivity(OrderCreateActivity.class,
                new Intent().putExtra("EXTRA_ID", "p1")).setup().get();
        TestSupport.waitForAlertDialog();
        TestSupport.pressDialogButton(button);
        return activity;
    }

    @Test
    public void cartCheckoutPlacesAnUnpaidOrderPerMerchant() throws Exception {
        // Puts 2 of p1 and 1 of p13 in the cart, 3 items in all, and these go into two orders, one
        // per merchant.
        ServerCalls.addToCart("p1", 2);
        ServerCalls.addToCart("p13", 1);
        OrderCreateActivity activity = open(new Intent().putExtra("EXTRA_SHOPPINGCART", true));
        // Subtracting one from the adapter count leaves four rows.
        assertEquals(4, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount() - 1);
        assertEquals("共3件商品 合计:", TestSupport.text(activity, R.id.tv_totalBuyCount));

        activity.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitForWaitingDialog();
        // Checkout empties the cart and leaves two unpaid orders.
        assertEquals(0, ServerCalls.cart().length());
        assertEquals(2, ServerCalls.orders(1).getJSONArray("rows").length());
    }

    @Test
    public void cartCheckoutWithWeChatOpensTheResult() throws Exception {
        ServerCalls.addToCart("p1", 1);
        OrderCreateActivity activity = open(new Intent().putExtra("EXTRA_SHOPPINGCART", true));
        activity.findViewById(R.id.btn_selectPayType).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        activity.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        // The cart checkout paid through WeChat passes payType 4 to the result screen.
        assertEquals(4, ((OrderCreateInfo) result.getSerializableExtra("EXTRA_DATA")).payType);
    }

    /**
     * openWithContent builds the activity from the intent and returns it.
     */
    private static OrderCreateActivity open(Intent intent) throws Exception {
        return TestSupport.openWithContent(OrderCreateActivity.class, intent);
    }
}
