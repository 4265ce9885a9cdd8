/*
 * Checks MerchantListActivity in its two modes, and MerchantDetailActivity, against the server
 * from the TestSupport rule. The nearby mode reads the location from the system properties
 * jxb.location.province and jxb.location.city, which tests set and tearDown clears. openList
 * builds a list, waits for the first page or the blank view, then selects the footer to load the
 * remaining pages and waits for an exact row count.
 */
package com.tortavan.jxb.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.model.Company;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The favourite merchants, the nearby ones, a merchant's detail, products and collect. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @After
    public void tearDown() {
        // System properties belong to the whole JVM and outlive each test's Robolectric
        // environment, so they are cleared after every test.
        System.clearProperty("jxb.location.province");
        System.clearProperty("jxb.location.city");
    }

    /** Opens the list and waits for all its pages (the loader asks for the next one at the list's end). */
    private static ListView openList(MerchantListType type, int rows) throws Exception {
        Activity activity = Robolectric.buildActivity(MerchantListActivity.class, new Intent().putExtra("EXTRA_TYPE", type)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        View blank = activity.findViewById(R.id.blankLayout);
        // A count above 1 means at least one row besides the footer; the blank view covers the
        // case where nothing loads.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1 || blank.getVisibility() == View.VISIBLE);
        list.setSelection(list.getAdapter().getCount() - 1);
        // Expects an exact count; with 0 rows this waits for the footer alone.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == rows + 1); // and the loader's footer
        return list;
    }

    @Test
    public void favouritesPageAndOpenTheMerchant() throws Exception {
        TestSupport.login();
        // 11 merchants span two pages; g11 at index 0 and g1 at index 10 show that the newest
        // comes first.
        ListView list = openList(MerchantListType.dynamic, 11); // two pages
        assertEquals("g11", ((Company) list.getAdapter().getItem(0)).id); // the latest first
        assertEquals("g1", ((Company) list.getAdapter().getItem(10)).id);

        list.performItemClick(null, 0, 0);
        // The list's context is the activity, so casting it gives access to the shadow that holds
        // the started intent.
        Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g11", detail.getStringExtra("EXTRA_ID"));
    }

    @Test
    public void nearbyListsTheMerchantsOfTheReportedProvince() throws Exception {
        System.setProperty("jxb.location.province", "浙江省");
        // The province value decides which merchants the server returns; one merchant matches this
        // one.
        ListView list = openList(MerchantListType.nearby, 1);
        assertEquals("西湖茶果", ((Company) list.getAdapter().getItem(0)).companyName);

        System.setProperty("jxb.location.province", "西藏自治区"); // none there: the blank view says so
        ListView none = openList(MerchantListType.nearby, 0);
        View blank = ((Activity) none.getContext()).findViewById(R.id.blankLayout);
        assertEquals(View.VISIBLE, blank.getVisibility());
        assertEquals("暂无数据", TestSupport.text(blank, R.id.blank_text));

        // The province set above is still in place; only the city is emptied.
        System.setProperty("jxb.location.city", ""); // no fix after the retries: the blank view offers a retry
        ListView failed = openList(MerchantListType.nearby, 0);
        assertEquals("加载失败，点击重试", TestSupport.text(((Activity) failed.getContext()).findViewById(R.id.blankLayout), R.id.blank_text));
    }

    @Test
    public void detailPagesProductsAndCollectsAfterARetry() throws Exception {
        // Logs in first, which the collect step below relies on.
        TestSupport.login();
        // The first load fails against the downed server, so the blank view appears; tapping it
        // after serverUp loads the page.
        support.serverDown();
        MerchantDetailActivity activity = Robolectric.buildActivity(MerchantDetailActivity.class,
                new Intent().putExtra("EXTRA_ID", "g1")).setup().get();
        View blank = activity.findViewById(R.id.blankLayout);
        TestSupport.waitFor(() -> blank.getVisibility() == View.VISIBLE);
        support.serverUp();
        blank.performClick();

        ListView list = (ListView) activity.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 12); // header, 10 products, footer
        assertEquals("南方鲜果批发", TestSupport.text(activity, R.id.tv_name));
        // Selecting row 11, the footer, loads the next page: two more products bring the total to
        // 14 rows.
        list.setSelection(11);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 14);
        // Row 12 follows the header and 11 products, so it is the twelfth product, p12.
        list.performItemClick(null, 12, 12);
        assertEquals("p12", shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_ID"));

        // The menu item is passed in directly; the collect request is asynchronous, so the test
        // waits for its toast.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_collect));
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Building a new menu shows that the icon now reflects the collected state.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(R.drawable.ic_collected, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
    }
}
