/*
 * Exercises the search screen. Hot query chips load at start, and a submitted query fills the
 * results fragment in the container. Each query is stored in a history that the panel shows as
 * chips once the box is emptied. Clearing the history empties the store and hides the panel.
 */
package com.tortavan.jxb.product;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Hot queries, a search, its history (newest first, once each), clearing it. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {

    @Rule
    public final TestSupport support = new TestSupport();

    private static String firstId(ProductListFragment results) {
        // Returns an empty string while no results are loaded, so waitFor can compare ids before
        // the first answer without get(0) throwing.
        return results.products.isEmpty() ? "" : results.products.get(0).id;
    }

    @Test
    public void searchShowsResultsAndKeepsTheHistory() throws Exception {
        final ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        final ViewGroup hot = activity.findViewById(R.id.search_hot_layout);
        // Seven chips are expected from the server; each chip is a layout whose first child is the
        // clickable text.
        TestSupport.waitFor(() -> hot.getChildCount() == 7);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchRootLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searchHistoryRootLayout).getVisibility());

        // A hot query chip submits its query: "榴莲" finds the durian.
        ((ViewGroup) hot.getChildAt(1)).getChildAt(0).performClick();
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        final ProductListFragment results = (ProductListFragment) f;
        TestSupport.waitFor(() -> results.products.size() == 1);
        assertEquals("泰国金枕榴莲", results.products.get(0).name);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());

        activity.searchView.setQuery("凤梨", true);
        TestSupport.waitFor(() -> firstId(results).equals("p1"));
        activity.searchView.setQuery("榴莲", true);
        TestSupport.waitFor(() -> firstId(results).equals("p2"));
        // Searching p2's query again moves it ahead of p1's instead of adding a second entry:
        // three searches leave two entries, newest first.
        assertEquals(Arrays.asList("榴莲", "凤梨"), SearchHistoryStore.getInstance(activity).getAll());

        // Emptying the box brings back the panel with the history chips; a chip searches again.
        activity.searchView.setQuery("", false);
        ViewGroup history = activity.findViewById(R.id.search_history_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchHistoryRootLayout).getVisibility());
        assertEquals(2, history.getChildCount());
        // Index 1 holds the older query, because the chips follow the store's newest-first order.
        TextView second = (TextView) ((ViewGroup) history.getChildAt(1)).getChildAt(0);
        assertEquals("凤梨", second.getText().toString());
        second.performClick();
        TestSupport.waitFor(() -> firstId(results).equals("p1"));

        activity.findViewById(R.id.btn_clearSearchHistory).performClick();
        // Clearing empties the store as read back through getInstance, and the panel is then
        // hidden.
        assertEquals(0, SearchHistoryStore.getInstance(activity).getAll().size());
        assertEquals(View.GONE, activity.findViewById(R.id.searchHistoryRootLayout).getVisibility());
    }
}
