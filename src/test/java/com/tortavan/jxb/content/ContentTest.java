/*
 * Robolectric tests for the content screens, run against the server that TestSupport starts. A
 * special's topic list loads page by page until the last page and opens a topic by id. A topic
 * opened by its number shows its content, and its buy button opens the product. A topic that fails
 * to load shows a retry, which succeeds once the server is back.
 */
package com.tortavan.jxb.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.content.special.ContentSpecialDetailActivity;
import com.tortavan.jxb.model.ContentSpecial;
import com.tortavan.jxb.product.ProductDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A content special's paged topics, a topic's detail, its blank state and retry. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void specialPagesItsTopicsOnceAndOpensOne() throws Exception {
        Intent intent = new Intent().putExtra("EXTRA_DATA",
                new ContentSpecial(new JSONObject("{\"id\":\"s1\",\"name\":\"应季水果指南\",\"mishu\":\"当季什么最好吃\"}")));
        ContentSpecialDetailActivity activity = Robolectric.buildActivity(ContentSpecialDetailActivity.class, intent).setup().get();
        assertEquals("应季水果指南", activity.getTitle().toString());
        ListView list = (ListView) activity.findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 2); // the header, the topics, the footer

        // Selecting the last row scrolls to the footer; the test expects this to load the next
        // page.
        list.setSelection(list.getAdapter().getCount() - 1);
        TestSupport.waitFor(() -> activity.getPageIndex(null) == 3); // both pages answered
        assertEquals(14, list.getAdapter().getCount()); // the 12 topics, none twice

        // Row 1 is the first topic, row 0 being the header, and it must start the detail screen
        // with EXTRA_ID t1.
        list.performItemClick(null, 1, 1);
        assertEquals("t1", shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_ID"));
    }

    @Test
    public void topicByNumberShowsItsBlocksAndBuyOpensTheProduct() throws Exception {
        // The topic is asked for by its number in EXTRA_ACNUM, with EXTRA_FROM set to 1, instead
        // of by EXTRA_ID as in the other tests.
        Intent intent = new Intent().putExtra("EXTRA_FROM", 1).putExtra("EXTRA_ACNUM", "NR200001");
        ContentDetailActivity activity = Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.btn_buy) != null);
        assertEquals("挑选榴莲的秘诀", TestSupport.text(activity, R.id.tv_title));
        assertEquals(View.GONE, activity.findViewById(R.id.blankLayout).getVisibility());

        // 去购买 opens the topic's product, by its number.
        activity.findViewById(R.id.btn_buy).performClick();
        // The started intent builds a real ProductDetailActivity, so the product also loads from
        // the server.
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> product.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertEquals("泰国金枕榴莲", TestSupport.text(product, R.id.tv_name));
    }

    @Test
    public void failedLoadOffersRetryThatLoads() throws Exception {
        // Pointing the app at an address where nothing answers makes the first load fail, and the
        // blank layout then shows its retry text.
        support.serverDown();
        ContentDetailActivity activity = Robolectric.buildActivity(ContentDetailActivity.class,
                new Intent().putExtra("EXTRA_ID", "t5")).setup().get();
        View blank = activity.findViewById(R.id.blankLayout);
        TestSupport.waitFor(() -> "加载失败，点击重试".equals(TestSupport.text(blank, R.id.blank_text)));

        support.serverUp();
        // With the server back, tapping the blank layout reloads; the wait needs both the blank
        // layout hidden and the title present.
        blank.performClick();
        TestSupport.waitFor(() -> blank.getVisibility() == View.GONE && activity.findViewById(R.id.tv_title) != null);
        assertEquals("春季水果排行", TestSupport.text(activity, R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentLayout).getVisibility());
    }
}
