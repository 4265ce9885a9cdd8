/*
 * Opens the product detail either by product id or by a product number from a banner, waiting each
 * time until the evaluation area is shown. The first test taps buy while logged out, then logs in,
 * adds to the cart and buys. The second follows the link to the full evaluation list.
 */
package com.tortavan.jxb.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.login.LoginActivity;
import com.tortavan.jxb.order.OrderCreateActivity;
import com.tortavan.jxb.order.ServerCalls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The product detail, its first three evaluations, add to cart and buy now. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Callers read fields only after evaluateArea turns visible, the sign used here that the
     * product and its evaluations have been shown.
     */
    private static ProductDetailActivity open(Intent intent) throws Exception {
        final ProductDetailActivity activity =
                Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.evaluateArea).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void detailAddsToCartAndBuysNow() throws Exception {
        ProductDetailActivity activity = open(new Intent().putExtra("EXTRA_ID", "p1"));
        assertEquals("海南金钻凤梨", TestSupport.text(activity, R.id.tv_name));
        // The heading carries the total of 12, while only the three preview slots below are
        // filled.
        assertEquals("评价(12)", TestSupport.text(activity, R.id.tv_evaluateHead));
        assertEquals("南方鲜果批发", TestSupport.text(activity, R.id.tv_merchantName));
        for (int id : new int[]{R.id.evaluate0, R.id.evaluate1, R.id.evaluate2}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals("卫女士", TestSupport.text(activity.findViewById(R.id.evaluate0), R.id.tv_name));

        // Logged out, buying asks for the login first.
        activity.findViewById(R.id.btn_buy).performClick();
        // Logged out, the buy button starts LoginActivity; the same tap after login below starts
        // OrderCreateActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login();
        activity.findViewById(R.id.btn_addShoppingCart).performClick();
        TestSupport.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's cart is read directly to prove that the add reached it, not only that a
        // toast appeared; p1 is expected as row 0.
        assertEquals("p1", ServerCalls.cart().getJSONObject(0).getString("productId"));

        activity.findViewById(R.id.btn_buy).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderCreateActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("p1", order.getStringExtra("EXTRA_ID"));

        activity.findViewById(R.id.btn_call).performClick();
        // The call button dials the merchant's number through a tel: URI.
        assertEquals("tel:020-81230001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailByNumberFromABanner() throws Exception {
        // With EXTRA_FROM 1 the product is found by the number in EXTRA_ACNUM instead of by id;
        // the id it resolves to, p13, is what the evaluation link passes on.
        ProductDetailActivity activity = open(new Intent().putExtra("EXTRA_FROM", 1).putExtra("EXTRA_ACNUM", "CP100013"));
        assertEquals("湛江对虾", TestSupport.text(activity, R.id.tv_name));
        activity.findViewById(R.id.btn_evaluateMore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("p13", more.getStringExtra("EXTRA_ID"));
    }
}
