/*
 * Checks two evaluation screens against the server. The list loads a further page when its end
 * comes into view and keeps each evaluation once. The add screen checks the rating and the text
 * length on the phone before posting, then finishes with RESULT_OK. The add test takes its order
 * row from the logged-in user's full order list, so it logs in first, and it reopens the list
 * afterwards to find the new evaluation.
 */
package com.tortavan.jxb.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.model.Comment;
import com.tortavan.jxb.model.Order;
import com.tortavan.jxb.order.ServerCalls;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The paged evaluation list, and adding an evaluation from an order row. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Builds the list for a product id and waits until the first page has filled evaluations, so
     * callers can read it at once; the wait only succeeds for a product that has at least one
     * evaluation.
     */
    private static EvaluateListActivity list(String productId) throws Exception {
        final EvaluateListActivity activity = Robolectric.buildActivity(EvaluateListActivity.class,
                new Intent().putExtra("EXTRA_ID", productId)).setup().get();
        TestSupport.waitFor(() -> !activity.evaluations.isEmpty());
        return activity;
    }

    @Test
    public void evaluationsAreListedPageByPage() throws Exception {
        final EvaluateListActivity activity = list("p1");
        assertEquals("卫女士", activity.evaluations.get(0).peopleName);
        // The list's end loads the second page: 12 in all, each once, the oldest last.
        ListView listView = activity.findViewById(R.id.listView);
        // Selecting the last row is what brings the list's end into view here, without any touch
        // scrolling.
        listView.setSelection(listView.getCount() - 1);
        TestSupport.waitFor(() -> activity.evaluations.size() == 12);
        // Collecting ids into a set catches a page appended twice: a duplicate would leave fewer
        // than 12 distinct ids even with 12 entries.
        HashSet<String> ids = new HashSet<>();
        for (Comment c : activity.evaluations) {
            ids.add(c.id);
        }
        assertEquals(12, ids.size());
        assertEquals("李先生", activity.evaluations.get(11).peopleName);
    }

    @Test
    public void evaluationIsCheckedThenAdded() throws Exception {
        TestSupport.login();
        // Type 4 lists all orders; each order's row at index 1 is checked, so an order with fewer
        // than two rows would throw, and shrimpRow stays null if no order has p13 there.
        JSONArray orders = ServerCalls.orders(4).getJSONArray("rows");
        Order shrimpRow = null;
        for (int i = 0; i < orders.length(); i++) {
            Order order = new Order(orders.getJSONObject(i));
            if ("p13".equals(order.rows.get(1).productRow.id)) {
                shrimpRow = order.rows.get(1);
            }
        }
        // The whole order row travels in EXTRA_DATA, and the merchant name shown is read from it.
        EvaluateAddActivity activity = Robolectric.buildActivity(EvaluateAddActivity.class,
                new Intent().putExtra("EXTRA_DATA", shrimpRow)).setup().get();
        assertEquals("珠江海鲜行", TestSupport.text(activity, R.id.tv_merchantName));
        EditText content = activity.findViewById(R.id.edt_content);
        RatingBar rating = activity.findViewById(R.id.rb_rating);

        // Checked on the phone: no rating, then a text over 300 characters.
        content.setText("虾很新鲜");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("满意度还没有选择哦", ShadowToast.getTextOfLatestToast());
        rating.setRating(4);
        // 301 characters is one over the 300 limit, the shortest text that must be refused; the
        // rating was set first so only the length check can fail.
        char[] tooLong = new char[301];
        Arrays.fill(tooLong, '好');
        content.setText(new String(tooLong));
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("评价内容太长", ShadowToast.getTextOfLatestToast());
        // Neither refused submit closes the screen.
        assertFalse(activity.isFinishing());

        // The spaces are added on purpose: the list below finds the text without them, so the
        // content is trimmed before it is stored.
        content.setText("  虾很新鲜  ");
        activity.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        ArrayList<String> contents = new ArrayList<>();
        for (Comment evaluation : list("p13").evaluations) {
            contents.add(evaluation.content);
        }
        // p13's list ends with two evaluations, one of them the text just added.
        assertEquals(2, contents.size());
        assertTrue(contents.contains("虾很新鲜"));
    }
}
