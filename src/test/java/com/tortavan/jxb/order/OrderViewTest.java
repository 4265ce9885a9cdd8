/*
 * Opens the order detail for order o1 and checks the header, the product list and the summary
 * fields that the screen fills from the server's answer for that order.
 */
package com.tortavan.jxb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderViewTest {

    @Rule
    public final TestSupport support = new TestSupport(true);

    @Test
    public void detailShowsTheOrder() throws Exception {
        // The screen looks the order up by the id put in EXTRA_ID, so the fields checked below
        // come from the server's data for o1.
        Activity activity = TestSupport.openWithContent(OrderDetailActivity.class, new Intent().putExtra("EXTRA_ID", "o1"));
        assertEquals("待收货", TestSupport.text(activity, R.id.tv_orderState));
        assertTrue(TestSupport.text(activity, R.id.tv_orderNumber).startsWith("订单号："));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The adapter is expected to hold four entries, and the child at index 1 must show the
        // product bought twice, so these positions follow the server's rows for the order.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("海南金钻凤梨", TestSupport.text(list.getChildAt(1), R.id.tv_productName));
        assertEquals("x2", TestSupport.text(list.getChildAt(1), R.id.tv_productBuyCount));
        assertEquals("共3件商品 合计:", TestSupport.text(activity, R.id.tv_totalBuyCount));
        assertEquals("广东省广州市天河区天河北路100号", TestSupport.text(activity, R.id.tv_address));
        assertEquals("2025-04-15 10:30", TestSupport.text(activity, R.id.tv_orderTime));
    }
}
