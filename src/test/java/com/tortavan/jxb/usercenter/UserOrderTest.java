/*
 * Robolectric tests of the order list screen, a ViewPager of four OrderListFragment tabs chosen by
 * the EXTRA_TYPE extra. Orders are placed on the test server through ServerCalls before the screen
 * opens. The helper current then fetches the fragment shown on the current page. In each
 * fragment's list, an order takes a header row, one row per product and a footer row holding the
 * buttons, so the tests count rows and pick children by that layout.
 */
package com.tortavan.jxb.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.model.Order;
import com.tortavan.jxb.order.OrderDetailActivity;
import com.tortavan.jxb.order.ServerCalls;
import com.tortavan.jxb.product.EvaluateAddActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My orders: tabs all / unpaid / to receive / done, paged; cancel, pay, evaluate, detail. */
@RunWith(RobolectricTestRunner.class)
public class UserOrderTest {

    @Rule
    public final TestSupport support = new TestSupport(true);

    @Test
    public void tabsListThePagedOrdersOfTheirKind() throws Exception {
        // These ten orders come on top of the server's o1 and o2, making the twelve counted below.
        for (int i = 0; i < 10; i++) {
            ServerCalls.placeOrder();
        }
        UserOrderActivity activity = open(OrderType.all);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("待付款", tabs.getTabAt(1).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerFragmentOrder);
        final OrderListFragment all = current(activity);
        TestSupport.waitFor(() -> all.getPageIndex(null) >= 3); // both pages answered
        ListView allList = (ListView) all.getView().findViewById(R.id.listView);
        // Selecting the last row scrolls to the end of the list; settle then lets any load that
        // this sets off run before the page index is checked.
        allList.setSelection(allList.getAdapter().getCount() - 1);
        TestSupport.settle();
        assertEquals(3, all.getPageIndex(null)); // no page asked for past the last
        // 12 orders: 10 of one product, o1 of two and o2 of one, each with a header and a footer row.
        assertEquals(10 * 3 + 4 + 3, all.orders.size());

        // Page 3 is the done tab.
        pager.setCurrentItem(3);
        final OrderListFragment done = current(activity);
        // Only o2 is done, and its one product gives a header, a product row and a footer: three
        // rows.
        TestSupport.waitFor(() -> done.orders.size() == 3);
        assertEquals("o2", done.orders.get(0).id);

        ListView list = (ListView) done.getView().findViewById(R.id.listView);
        // Child 1 is o2's product row; its evaluate button sends the order with that row's
        // product, p13.
        list.getChildAt(1).findViewById(R.id.btn_evaluate).performClick();
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateAddActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("p13", ((Order) evaluate.getSerializableExtra("EXTRA_DATA")).productRow.id);
        // Clicking the product row opens the order detail screen, which gets only the order's id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o2", next.getStringExtra("EXTRA_ID"));
    }

    @Test
    public void unpaidOrderIsPaidUnpaidOrCancelled() throws Exception {
        ServerCalls.placeOrder();
        ServerCalls.placeOrder();
        // Opening with waitPay must select the unpaid tab, page 1.
        UserOrderActivity activity = open(OrderType.waitPay);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pagerFragmentOrder)).getCurrentItem());
        final OrderListFragment unpaid = current(activity);
        // Two unpaid orders with one product each give 2 × 3 = 6 rows.
        TestSupport.waitFor(() -> unpaid.orders.size() == 6);
        ListView list = (ListView) unpaid.getView().findViewById(R.id.listView);

        // Child 2 is the first order's footer, after its header and product row. The PayTask here
        // always answers 6001, so the payment ends unpaid.
        list.getChildAt(2).findViewById(R.id.btn_pay).performClick();
        TestSupport.waitForWaitingDialog();
        // Both orders still come back from ServerCalls.orders(1) after the unpaid payment.
        assertEquals(2, ServerCalls.orders(1).getJSONArray("rows").length());

        list.getChildAt(2).findViewById(R.id.btn_cancel).performClick();
        TestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Cancelling removes one order's three rows from the list, so 6 rows drop to 3.
        TestSupport.waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()) && unpaid.orders.size() == 3);
        assertEquals(1, ServerCalls.orders(1).getJSONArray("rows").length());
    }

    /**
     * Passes the tab type as the EXTRA_TYPE extra, which the screen uses to choose its starting
     * page.
     */
    private static UserOrderActivity open(OrderType type) {
        return Robolectric.buildActivity(UserOrderActivity.class, new Intent().putExtra("EXTRA_TYPE", type)).setup().get();
    }

    /**
     * Runs the main looper first so that the pager has added the fragment for the current page. It
     * then finds that fragment by the "android:switcher:<pager id>:<position>" tag that
     * FragmentPagerAdapter gives its fragments.
     */
    private static OrderListFragment current(UserOrderActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerFragmentOrder);
        return (OrderListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pagerFragmentOrder + ":" + pager.getCurrentItem());
    }
}
