/*
 * Shows a paged two-column grid of products and reloads it when a new category filter comes back
 * from another screen. initData picks the list type, initViews wires the grid, its spacing and the
 * PageLoader, then starts the first load. A reload marks a refresh, so the next successful
 * response replaces the shared items list instead of appending to it. ProductListAdapter requests
 * further pages by calling onConfirm when the last row is bound. Every response that carries the
 * LOAD_URL_FORMAT tag updates the list, the blank-state view and the PageLoader, and then clears
 * the refresh mark.
 */
package com.tortavan.jxb.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.FilterOption;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.ui.BaseFragment;
import com.tortavan.jxb.ui.ConfirmCallback;
import com.tortavan.jxb.ui.PageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketFragment extends BaseFragment implements ConfirmCallback {
    /**
     * Also passed to requestPage as the request tag, which onResponse compares the url against.
     */
    private final static String LOAD_URL_FORMAT = "http://203.0.113.10/api/unneed/product/list?type=%s";
    private PageLoader loadHelper = new PageLoader();
    /**
     * Shared with ProductListAdapter, which reads it for the count and each row.
     */
    ArrayList<Product> items = new ArrayList<>();
    /**
     * Set by markRefresh and cleared after each tagged response. It decides whether a successful
     * page replaces items or is appended to them.
     */
    private boolean refreshing = false;
    View blankView;
    View.OnClickListener retryListener = new RetryClickListener(this);
    RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private FilterOption category;
    private ProductListType listType;

    public MarketFragment() {
        // The adapter is built in the constructor so it exists before initViews attaches it to the
        // RecyclerView.
        this.adapter = new ProductListAdapter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // EXTRA_TYPE is optional. A missing bundle or value falls back to ProductListType.all
            // below.
            this.listType = (ProductListType) bundle.getSerializable("EXTRA_TYPE");
        }
        if (this.listType == null) {
            this.listType = ProductListType.all;
        }
    }

    @Override
    protected void initViews() {
        this.blankView = rootView.findViewById(R.id.blankLayout);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        this.loadHelper.attach(recyclerView, inflater, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // The dp_10 dimension becomes the outer spacing of GridSpacingDecoration, whose inner gaps
        // are a quarter of it.
        int itemSpacing = this.getResources().getDimensionPixelSize(R.dimen.dp_10);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, itemSpacing));
        // The blank view and the fragment's indicator both show loading before the first reload,
        // which hides them when the tagged response arrives.
        ListStateHelper.showLoading(blankView);
        this.showLoading();
        reload();
    }

    @Override
    protected void markRefresh() {
        super.markRefresh();
        this.refreshing = true;
    }

    private String buildUrl() {
        // The newOnSale list uses a fixed query and ignores category. The other types fill the
        // type parameter with the category id, or an empty string when no filter has been chosen.
        if (listType == ProductListType.newOnSale) {
            return "http://203.0.113.10/unneed/product/list?newShangjia=100";
        }
        return String.format(LOAD_URL_FORMAT, category == null ? "" : category.id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request code 101 is handled. An option equal to the current
        // category keeps the list as it is.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                FilterOption option = (FilterOption) intent.getSerializableExtra("EXTRA_DATA");
                // A missing EXTRA_DATA gives null here, which keeps the current list.
                if (option != null && !option.equals(category)) {
                    category = option;
                    // The old rows are cleared and the adapter notified before reloading, so
                    // products from the previous filter don't stay visible while the new page
                    // loads.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    ListStateHelper.showLoading(blankView);
                    showLoading();
                    reload();
                    return;
                }
            }
        }
    }

    @Override
    public void onResponse(int code, JSONObject jo, String url, int requestId, Object extra) throws JSONException {
        if (LOAD_URL_FORMAT.equals(url)) {
            hideLoading();
            setRefreshing(false);
            if (code == 200) {
                // A refresh replaces the list, and a page load appends to it.
                if (this.refreshing) {
                    items.clear();
                }
                // A body without a data object or a rows array throws JSONException out of this
                // method.
                JSONArray jsonArray = jo.getJSONObject("data").getJSONArray("rows");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject _json = jsonArray.getJSONObject(i);
                        Product mall = new Product(_json);
                        items.add(mall);
                    }
                }
                adapter.notifyDataSetChanged();
                onPageLoaded();
                // Hands the item count and success flag to ListStateHelper with the retry
                // listener, which decides what the blank view shows.
                ListStateHelper.update(items.size(), true, blankView, retryListener);
            } else {
                handleError(code, jo);
                if (refreshing) {
                    onRefreshFailed();
                }
                ListStateHelper.update(items.size(), false, blankView, retryListener);
            }
            // The PageLoader is told the outcome after both success and failure, with the page
            // index taken from the url.
            loadHelper.onLoaded(code, getPageIndex(url), items.size());
            this.refreshing = false;
        }
    }

    @Override
    public void reload() {
        // markRefresh must come first so that the response to this request clears the old items.
        markRefresh();
        this.onConfirm();
    }

    @Override
    public void onConfirm() {
        // Also called by ProductListAdapter when the last row is bound, to fetch the next page.
        requestPage(buildUrl(), LOAD_URL_FORMAT);
    }

}
