/*
 * Checks the article tab in MainActivity and the article detail screen against the server run by
 * the TestSupport rule. The list test waits for the first page, then selects the footer row to
 * load each following page, and reads the fragment's page index to confirm that no request goes
 * past the last page. The detail test starts with the server down and retries through the blank
 * view once the server is up.
 */
package com.tortavan.jxb.jxs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.model.Article;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

/** The 集鲜说 tab's paged articles, pull to refresh, and an article's detail with retry. */
@RunWith(RobolectricTestRunner.class)
public class JxsTest {
    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Collects the article ids from every row except the footer and asserts they are all distinct,
     * so a refresh or page load that repeated rows fails here; for example, 13 rows must give 12
     * ids.
     */
    private static int distinctArticles(ListView list) {
        HashSet<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) { // the last row is the loader's footer
            ids.add(((Article) list.getAdapter().getItem(i)).id);
        }
        assertEquals(list.getAdapter().getCount() - 1, ids.size());
        return ids.size();
    }

    @Test
    public void tabPagesRefreshesAndOpensAnArticle() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JxsListFragment fragment = TestSupport.openTab(activity, R.id.btn_jxs, "tab3");
        ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 1);

        // Selecting the last row, the footer, makes the loader request the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        // 13 rows are 12 articles plus the footer; the second selection then checks that no
        // further page arrives.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 13);
        list.setSelection(list.getAdapter().getCount() - 1);
        TestSupport.settle();
        assertEquals(12, distinctArticles(list));
        assertEquals("没有更多了", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());
        assertEquals(3, fragment.getPageIndex(JxsListFragment.URL_LIST)); // no request past the last page

        fragment.onRefresh();
        // After a refresh the index restarts and rises past 1 once the first page loads again;
        // distinctArticles then checks that the reloaded rows contain no repeats.
        TestSupport.waitFor(() -> fragment.getPageIndex(JxsListFragment.URL_LIST) > 1);
        distinctArticles(list);

        // Position 0 is the first article, whose id is passed as EXTRA_ID.
        list.performItemClick(null, 0, 0);
        assertEquals("j1", shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_ID"));
    }

    @Test
    public void detailShowsTheArticleAndRetriesAfterAFailure() throws Exception {
        support.serverDown();
        JxsDetailActivity activity = Robolectric.buildActivity(JxsDetailActivity.class,
                new Intent().putExtra("EXTRA_ID", "j2")).setup().get();
        View blank = activity.findViewById(R.id.blankLayout);
        // The blank view appears once the request has failed against the downed server.
        TestSupport.waitFor(() -> blank.getVisibility() == View.VISIBLE);

        support.serverUp();
        // Tapping the blank view retries the request, which now reaches the server.
        blank.performClick();
        // Waits until tv_title is found, which marks that the content has loaded.
        TestSupport.waitFor(() -> activity.findViewById(R.id.tv_title) != null);
        assertEquals("冷链配送小知识", TestSupport.text(activity, R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoPlayArea).getVisibility()); // txtType 1: a video
        assertEquals(View.GONE, blank.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentLayout).getVisibility());
    }
}
