/*
 * Drives the market tab in the main activity through paging, refresh and the category picker, and
 * checks the new-on-sale screen, which reuses MarketFragment. Paging is triggered by scrolling the
 * grid to its last position. The picker is a separate activity started for result; its result
 * intent is handed back to the main activity by hand, after which the grid reloads with only the
 * chosen category.
 */
package com.tortavan.jxb.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.model.Product;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The market tab with the category picker, and new on sale. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void marketGridIsFilteredByTheCategoryPicked() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MarketFragment market = TestSupport.openTab(main, R.id.btn_market, "tab2");
        // The first page holds 10 products; the second brings 6 more (16 in all), fewer than 10,
        // which is what ends paging.
        TestSupport.waitFor(() -> market.items.size() == 10);
        // The end of the grid loads the second page (16 products in all).
        RecyclerView grid = market.getView().findViewById(R.id.recyclerView);
        grid.scrollToPosition(9);
        TestSupport.waitFor(() -> market.items.size() == 16);
        // The end again: the last page (short) has come, so nothing more is asked for.
        grid.scrollToPosition(15);
        TestSupport.settle();
        assertEquals(16, market.items.size());
        // After two pages the index reads 3, and settle() lets any further request finish first,
        // so a third page would have shown up in the count above.
        assertEquals(3, market.getPageIndex(null));
        // Pulling to refresh replaces the grid by the first page.
        market.onRefresh();
        TestSupport.waitFor(() -> market.items.size() == 10);

        main.findViewById(R.id.action_category_search_product).performClick();
        // The picker is started for result, so its intent is taken from the shadow, and the picker
        // is built with that same intent so the request and its result stay paired.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ProductCategorySearchActivity.class.getName(), picker.intent.getComponent().getClassName());
        final ProductCategorySearchActivity categories =
                Robolectric.buildActivity(ProductCategorySearchActivity.class, picker.intent).setup().get();
        TestSupport.waitFor(() -> categories.categoryAdapter.getCount() == 4); // 全部 + 3
        ListView parents = categories.findViewById(R.id.categoryListView);
        // Position 0 in both lists is the 'all' entry, so position 1 picks the first real
        // category.
        parents.performItemClick(null, 1, 0); // 水果
        TestSupport.waitFor(() -> categories.subcategoryAdapter.getCount() == 4); // 全部 + 3
        ListView children = categories.findViewById(R.id.subcategoryListView);
        children.performItemClick(null, 1, 0); // 热带水果
        // Picking a subcategory sets RESULT_OK on the picker at once, with no confirm step.
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());

        // The picker's result intent is delivered to the main activity by hand, against the
        // request it answers; the grid then reloads with five products.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        TestSupport.waitFor(() -> market.items.size() == 5);
        for (Product p : market.items) {
            assertEquals(true, "p1 p2 p7 p9 p10".contains(p.id));
        }
    }

    @Test
    public void newOnSaleListsTheNewestFirst() throws Exception {
        // The same fragment class lists new products here; index 0 holds the newest, p16, and
        // tapping it opens the product detail with that id.
        ProductNewOnSaleActivity activity = Robolectric.buildActivity(ProductNewOnSaleActivity.class).setup().get();
        final MarketFragment list = (MarketFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        TestSupport.waitFor(() -> list.items.size() == 10);
        assertEquals("紫薯", list.items.get(0).name);
        RecyclerView grid = list.getView().findViewById(R.id.recyclerView);
        grid.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p16", detail.getStringExtra("EXTRA_ID"));
    }
}
