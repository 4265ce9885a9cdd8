/*
 * Product search screen: the action bar holds a SearchView, and below it sit either the suggestion
 * area with history and hot queries or the result fragment. initViews builds the action bar, adds
 * the ProductListFragment, then loads the saved history and requests hot queries. Each suggestion
 * is a chip in a FlowLayout with a shared click listener. search takes a keyword, hides the
 * suggestions, shows the results, closes the keyboard, hands the keyword to the fragment and
 * records it in SearchHistoryStore.
 */
package com.tortavan.jxb.product;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品搜索
 */
public class ProductSearchActivity extends BackActivity {

    /**
     * Used both as the URL and as the tag that onResponse matches.
     */
    private static final String TAG_HOT_QUERY = "http://203.0.113.10/api/unneed/product/hotQuery";
    SearchView searchView;
    View containerView;
    View searchRootView;
    ArrayList<String> hotQueries = new ArrayList<>();
    List<String> historyQueries = new ArrayList<>();
    private View historyRootView;
    private FlowLayout historyLayout;
    private View clearHistoryButton;
    private FlowLayout hotLayout;
    private ProductListFragment resultFragment;
    /**
     * Holds the last keyword passed to search; empty until the first search.
     */
    String keyword = "";
    private View.OnClickListener historyClickListener = new SearchHistoryTagClickListener(this);
    private View.OnClickListener clearHistoryListener = new SearchClearClickListener(this);
    private View.OnClickListener hotClickListener = new SearchTagClickListener(this);

    void search(String query) {
        keyword = query;
        // INVISIBLE rather than GONE, so the suggestion area keeps its layout space.
        searchRootView.setVisibility(View.INVISIBLE);
        containerView.setVisibility(View.VISIBLE);
        ViewUtils.toggleSoftInput(this, searchView, false);
        resultFragment.setQuery(keyword);
        // Recorded after the fragment gets the query; the store is fetched through getInstance
        // with this context on each call.
        SearchHistoryStore.getInstance(this).add(keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    final void loadHistory() {
        // Clearing first makes repeated calls replace the list rather than duplicate it.
        historyQueries.clear();
        historyQueries.addAll(SearchHistoryStore.getInstance(this).getAll());
        if (historyQueries.size() > 0) {
            showHistory();
            historyRootView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the empty history section from the layout entirely.
            historyRootView.setVisibility(View.GONE);
        }
    }

    private void showHistory() {
        if (historyQueries != null) {
            historyLayout.removeAllViews();
            for (int i = 0; i < historyQueries.size(); i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.product_search_hot_query_item, null);
                TextView tv = (TextView) v.findViewById(R.id.hot_item);
                tv.setText(historyQueries.get(i));
                // The tag is the chip's position in historyQueries, so the third chip gets 2 and
                // the one shared listener can tell chips apart.
                tv.setTag(i);
                tv.setOnClickListener(historyClickListener);
                historyLayout.addView(v);
            }
        }
    }

    private void loadHotQueries() {
        request(TAG_HOT_QUERY, TAG_HOT_QUERY);
    }

    private void showHotQueries() {
        if (hotQueries != null) {
            hotLayout.removeAllViews();
            for (int i = 0; i < hotQueries.size(); i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.product_search_hot_query_item, null);
                TextView tv = (TextView) v.findViewById(R.id.hot_item);
                tv.setText(hotQueries.get(i));
                // Tagged with its index in hotQueries, as with the history chips.
                tv.setTag(i);
                tv.setOnClickListener(hotClickListener);
                hotLayout.addView(v);
            }
        }
    }

    @Override
    public void onResponse(int error_code, JSONObject response, String tag, int requestId, Object extra) throws JSONException {
        if (TAG_HOT_QUERY.equals(tag)) {
            // Only a 200 reply is used; any other code leaves the hot list and the suggestion area
            // unchanged.
            if (error_code == 200) {
                hotQueries.clear();
                JSONArray array = response.getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // optString does not throw when name is missing, so every array item adds
                        // one entry.
                        String q = item.optString("name");
                        hotQueries.add(q);
                    }
                }
                showHotQueries();
                // The suggestion area becomes visible only after the hot queries arrive.
                searchRootView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void initViews() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.activity_search_product_actionbar);
        searchView = (SearchView) findViewById(R.id.editText);
        // The hint is wrapped in a font tag so that it shows in translucent white.
        searchView.setQueryHint(Html.fromHtml("<font color = #80ffffff>" + "搜索产品" + "</font>"));
        // Expanding the view and turning off iconified mode keep the text field open from the
        // start.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        containerView = findViewById(R.id.container);
        searchRootView = findViewById(R.id.searchRootLayout);
        historyRootView = findViewById(R.id.searchHistoryRootLayout);
        historyLayout = (FlowLayout) findViewById(R.id.search_history_layout);
        clearHistoryButton = findViewById(R.id.btn_clearSearchHistory);
        clearHistoryButton.setOnClickListener(clearHistoryListener);
        hotLayout = (FlowLayout) findViewById(R.id.search_hot_layout);
        resultFragment = new ProductListFragment();
        // The result fragment is added once here and reused; search only updates its query.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, resultFragment).commit();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        loadHistory();
        loadHotQueries();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_product;
    }

    @Override
    protected void initData() {

    }
}
