/*
 * Builds a special from JSON, passes it to its detail screen and checks the title, the header
 * description and the product grid that pages in below the header. Adapter position 0 is the
 * header, so each product sits one position later.
 */
package com.tortavan.jxb.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.model.ProductSpecial;
import com.tortavan.jxb.product.special.ProductSpecialDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A product special's header above its paged product grid. */
@RunWith(RobolectricTestRunner.class)
public class ProductSpecialTest {

    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void specialShowsItsHeaderAndProducts() throws Exception {
        // Only the fields the screen reads are given: the name becomes the action bar title, and
        // mishu is shown as the header's description.
        ProductSpecial special = new ProductSpecial(new JSONObject()
                .put("id", "ps1").put("name", "热带水果专场").put("mishu", "阳光的味道").put("img", "").put("zhidingTime", "2025-04-21 08:00:00"));
        ProductSpecialDetailActivity activity = Robolectric.buildActivity(ProductSpecialDetailActivity.class,
                new Intent().putExtra("EXTRA_DATA", special)).setup().get();
        assertEquals("热带水果专场", activity.getSupportActionBar().getTitle());
        final RecyclerView grid = activity.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 11); // the header and 10 products
        assertEquals("阳光的味道", TestSupport.text(activity, R.id.tv_specialDesc));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyLayout).getVisibility());

        // Position 10 is the last product of the first page; reaching it loads the next page, and
        // 13 items means it brought 2 more products.
        grid.scrollToPosition(10);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 13);

        grid.scrollToPosition(0);
        // Scrolling back may leave position 1 not yet laid out, so its holder is awaited before
        // the first product, p1, is tapped.
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("EXTRA_ID"));
    }
}
