/*
 * Tests the cart tab in MainActivity with a cart seeded on the server before the activity starts.
 * One test changes counts, deletes a row and checks out through the order screen, then resumes the
 * host to see the emptied cart. The other deletes the rows on the server behind the tab and
 * expects the refused count changes to be taken back on the phone. Totals are read from the tab's
 * two summary fields.
 */
package com.tortavan.jxb.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.model.CartItem;
import com.tortavan.jxb.order.OrderCreateActivity;
import com.tortavan.jxb.order.ServerCalls;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The cart tab with two products (p1 ¥58 x2, p3 ¥39.9 x1). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    @Rule
    public final TestSupport support = new TestSupport(true);
    /**
     * Kept so the host can be paused, stopped and later restarted around the checkout.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity host;
    private ShoppingCartFragment cart;

    @Before
    public void setUp() throws Exception {
        // Seeding goes through the server before MainActivity is built, so the tab's first load
        // already has both rows.
        ServerCalls.addToCart("p1", 2);
        ServerCalls.addToCart("p3", 1);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host = controller.get();
        cart = TestSupport.openTab(host, R.id.btn_shopping_cart, "tab4");
        TestSupport.waitFor(() -> cart.cartItems.size() == 2);
    }

    @Test
    public void countUpAndDownDeleteAndCheckout() throws Exception {
        // Starting totals: 2 x 58 + 1 x 39.9 = 155.90 over 3 items.
        assertTotals("共3件商品", "¥155.90");

        click(0, R.id.iv_increment);
        assertEquals(3, ServerCalls.cart().getJSONObject(0).getInt("count"));
        // With p1 at 3: 3 x 58 + 39.9 = 213.90 over 4 items; the server's row 0 is p1, since its
        // count follows row 0's buttons.
        assertTotals("共4件商品", "¥213.90");
        click(0, R.id.iv_decrement);
        assertEquals(2, ServerCalls.cart().getJSONObject(0).getInt("count"));
        assertTotals("共3件商品", "¥155.90");

        ListView list = (ListView) cart.getView().findViewById(R.id.listView);
        // The long-click listener is called directly for row 1 (p3), which opens a confirm dialog;
        // its positive button deletes the row on the server.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        TestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> cart.cartItems.size() == 1);
        assertEquals(1, ServerCalls.cart().length());
        // Without p3: 2 x 58 = 116.00 over 2 items.
        assertTotals("共2件商品", "¥116.00");

        cart.getView().findViewById(R.id.btn_balance).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("EXTRA_SHOPPINGCART", false));
        // The host is paused and stopped as it would be behind the order screen, so restarting it
        // later runs the tab's reload.
        controller.pause().stop();
        OrderCreateActivity order = TestSupport.openWithContent(OrderCreateActivity.class, next);
        order.findViewById(R.id.btn_confirm).performClick();
        // The wait ends when the waiting dialog closes after the order is confirmed.
        TestSupport.waitForWaitingDialog();

        // Back on the cart tab: it shows the server's cart, now empty.
        controller.restart().resume();
        // Both conditions are awaited together, because the balance button turns disabled only
        // once the cart is empty.
        TestSupport.waitFor(() -> cart.cartItems.isEmpty() && !cart.getView().findViewById(R.id.btn_balance).isEnabled());
        assertTotals("共0件商品", "¥0.00");
    }

    @Test
    public void failedCountChangeIsTakenBack() throws Exception {
        // The server loses both rows, so every count change is refused.
        for (Object item : cart.cartItems) {
            // itemId is the server's row id; deleting both rows makes any later count change fail.
            ServerCalls.post("shoppingcart/delete", new RequestParams("id", ((CartItem) item).itemId));
        }
        click(0, R.id.iv_increment);
        // The count stays at 2 after a refused increment and after a refused decrement, and the
        // totals stay at 155.90 for 3 items.
        assertEquals(2, ((CartItem) cart.cartItems.get(0)).count);
        click(0, R.id.iv_decrement);
        assertEquals(2, ((CartItem) cart.cartItems.get(0)).count);
        assertTotals("共3件商品", "¥155.90");
    }

    /** Taps a row's button and waits for the answer, which closes the waiting dialog. */
    private void click(int row, int button) throws Exception {
        ListView list = (ListView) cart.getView().findViewById(R.id.listView);
        list.getChildAt(row).findViewById(button).performClick();
        TestSupport.waitForWaitingDialog();
    }

    private void assertTotals(String count, String price) {
        assertEquals(count, TestSupport.text(cart.getView(), R.id.tv_totalCount));
        assertEquals(price, TestSupport.text(cart.getView(), R.id.tv_totalPrice));
    }
}
