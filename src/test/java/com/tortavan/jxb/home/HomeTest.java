/*
 * Drives MainActivity under Robolectric to check the home tab: its three recycler lists, the
 * buttons that start other screens, the four-page ad banner and the ad list kept in storage. Each
 * test builds the activity, then either waits in start() for the lists and banner to fill from the
 * server run by the TestSupport rule, or first saves ads to storage and takes the server down.
 * Clicks go through tap(), which reads the next started intent from the activity's shadow, so each
 * assertion sees only what the latest click started.
 */
package com.tortavan.jxb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.merchant.MerchantListType;
import com.tortavan.jxb.model.Advertisement;
import com.tortavan.jxb.model.ContentSpecial;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The home tab, the banner tap by acNum, and the cached ad list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The rule runs around each test; its serverDown and serverUp calls change the server's
     * answers partway through a test.
     */
    @Rule
    public final TestSupport support = new TestSupport();
    /**
     * Set by start() or directly in a test; every helper below reads views from it, so they must
     * run after it is set.
     */
    private MainActivity activity;

    /**
     * Counts adapter items rather than child views, so rows not laid out on screen still count.
     */
    private int count(int recyclerViewId) {
        return ((RecyclerView) activity.findViewById(recyclerViewId)).getAdapter().getItemCount();
    }

    /**
     * The ViewPager is the first child of the adViewPager container, not that view itself.
     */
    private ViewPager banner() {
        return (ViewPager) ((ViewGroup) activity.findViewById(R.id.adViewPager)).getChildAt(0);
    }

    /**
     * Loading is asynchronous, so this waits until the recommend list has at least one item and
     * the banner has exactly four pages; a test that calls it depends on the server answering with
     * four ads.
     */
    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> count(R.id.recommend_recyclerView) > 0 && banner().getAdapter().getCount() == 4);
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null when the click started
     * nothing; the a4 check below relies on that null.
     */
    private Intent tap(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeShowsItsListsAndOpensTheirScreens() throws Exception {
        start();
        // Another tab and back: the home tab shows the same view with its lists.
        TestSupport.openTab(activity, R.id.btn_jxs, "tab3");
        TestSupport.openTab(activity, R.id.btn_home, "tab1");
        // These counts are what the server returns for each list: 10 recommended products, 2
        // content specials and 2 product specials.
        assertEquals(10, count(R.id.recommend_recyclerView));
        assertEquals(2, count(R.id.special_recyclerView));
        assertEquals(2, count(R.id.product_special_recyclerView));

        assertEquals("com.tortavan.jxb.product.ProductNewOnSaleActivity",
                tap(activity.findViewById(R.id.btn_newOnsale)).getComponent().getClassName());
        // Both merchant buttons open the same kind of screen and differ only in the
        // MerchantListType passed as EXTRA_TYPE.
        assertEquals(MerchantListType.dynamic, tap(activity.findViewById(R.id.btn_merchantDynamic)).getSerializableExtra("EXTRA_TYPE"));
        assertEquals(MerchantListType.nearby, tap(activity.findViewById(R.id.btn_nearbyMerchant)).getSerializableExtra("EXTRA_TYPE"));

        // The list has not been scrolled, so its first child view is item 0.
        Intent special = tap(((RecyclerView) activity.findViewById(R.id.special_recyclerView)).getChildAt(0));
        assertEquals("s1", ((ContentSpecial) special.getSerializableExtra("EXTRA_DATA")).specialId);
        Intent product = tap(((RecyclerView) activity.findViewById(R.id.recommend_recyclerView)).getChildAt(0));
        assertEquals("p1", product.getStringExtra("EXTRA_ID"));
    }

    @Test
    public void bannerPageOpensProductOrContentByAcNum() throws Exception {
        start();
        // The pager keeps neighbouring pages attached, so the same ad can appear on several
        // passes; recording the ids ensures each ad is tapped once.
        ArrayList<String> opened = new ArrayList<>();
        for (int page = 0; page < 4; page++) {
            // Switching without animation and then idling the main looper finishes the page change
            // and its layout before the children are read.
            banner().setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Walks every attached child, not only the current page; each one carries its
            // Advertisement under the R.id.ad tag.
            for (int i = 0; i < banner().getChildCount(); i++) {
                View view = banner().getChildAt(i);
                Advertisement ad = (Advertisement) view.getTag(R.id.ad);
                if (!opened.contains(ad.id)) {
                    opened.add(ad.id);
                    Intent intent = tap(view);
                    if (ad.id.equals("a4")) { // no acNum: nothing opens
                        assertNull(intent);
                    } else {
                        // Each opened screen gets EXTRA_FROM 1 and the ad's acNum; an acNum
                        // starting with CP selects the product detail screen, and any other acNum
                        // selects the content detail screen.
                        assertEquals(1, intent.getIntExtra("EXTRA_FROM", 0));
                        assertEquals(ad.acNum, intent.getStringExtra("EXTRA_ACNUM"));
                        assertEquals(ad.acNum.startsWith("CP") ? "com.tortavan.jxb.product.ProductDetailActivity"
                                : "com.tortavan.jxb.content.ContentDetailActivity", intent.getComponent().getClassName());
                    }
                }
            }
        }
        // Four distinct ids show that all four ads were reached and tapped.
        assertEquals(4, opened.size());
    }

    @Test
    public void bannerStartsFromTheCachedAdsAndCachesTheLoadedOnes() throws Exception {
        // Two ads are saved before the activity exists, so the banner has stored data to start
        // from.
        ArrayList<Advertisement> cached = new ArrayList<>();
        cached.add(new Advertisement(new JSONObject("{\"id\":\"x1\",\"acNum\":\"CP100002\"}")));
        cached.add(new Advertisement(new JSONObject("{\"id\":\"x2\",\"acNum\":\"NR200002\"}")));
        Advertisement.saveGlobal(RuntimeEnvironment.getApplication(), cached);
        // With the server down, nothing loads, so the banner can only show the two saved ads.
        support.serverDown();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, banner().getAdapter().getCount());
        TestSupport.openTab(activity, R.id.btn_jxs, "tab3");
        TestSupport.openTab(activity, R.id.btn_home, "tab1");
        // The two saved ads are still shown after switching tabs and coming back.
        assertEquals(2, banner().getAdapter().getCount());

        // Pull to refresh with the server back: the loaded ads replace and are saved, the spinner stops.
        support.serverUp();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout);
        // Setting the spinner on first lets the last assertion prove that the refresh turned it
        // off.
        refresh.setRefreshing(true);
        ((HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1")).onRefresh();
        TestSupport.waitFor(() -> banner().getAdapter().getCount() == 4);
        // Four stored ads, not six, show that the loaded list replaced the saved one instead of
        // being added to it.
        assertEquals(4, Advertisement.loadGlobal(RuntimeEnvironment.getApplication()).size());
        assertFalse(refresh.isRefreshing());
    }
}
