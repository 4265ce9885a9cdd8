/*
 * Shows a paged list of reviews for one product, whose id comes from the EXTRA_ID extra. initViews
 * attaches the PageLoader to the list and requests the first page; onRefresh marks a refresh and
 * requests again through onConfirm. Each response appends parsed Comment rows to evaluations, or
 * replaces them when a refresh is pending, then updates the adapter, the blank/retry layout and
 * the page loader.
 */
package com.tortavan.jxb.product;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.Comment;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.ui.ConfirmCallback;
import com.tortavan.jxb.ui.PageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品的评论列表
 */

public class EvaluateListActivity extends BackActivity implements ConfirmCallback {
    /**
     * The unformatted template is the request tag while buildUrl fills in the product id for the
     * real URL, so replies for any product match this constant.
     */
    private static final String TAG_LOAD_EVALUATION = "http://203.0.113.10/unneed/product/cpEvaluate?cpId=%s";
    View blankLayout;
    private ListView listView;
    private String productId;
    private PageLoader listHelper = new PageLoader();
    ArrayList<Comment> evaluations = new ArrayList<>();
    /**
     * True from markRefresh until the next response for this tag, which then replaces the list
     * instead of appending to it; reset after success and failure alike.
     */
    private boolean needRefresh = false;
    View.OnClickListener retryListener = new EvaluateListRetryListener(this);
    BaseAdapter adapter = new EvaluateListAdapter(this);

    @Override
    public void onResponse(int error_code, JSONObject response, String tag, int requestId, Object extra) throws JSONException {
        if (TAG_LOAD_EVALUATION.equals(tag)) {
            hideLoading();
            setRefreshing(false);
            if (error_code == 200) {
                if (needRefresh) {
                    // Old rows are dropped only here, after a successful reply, so the previous
                    // list stays on screen if the refresh fails.
                    evaluations.clear();
                }
                JSONObject data = response.getJSONObject("data");
                JSONArray rows = data.getJSONArray("rows");
                if (rows.length() > 0) {
                    for (int i = 0; i < rows.length(); i++) {
                        evaluations.add(new Comment(rows.getJSONObject(i)));
                    }
                }
                adapter.notifyDataSetChanged();
                onPageLoaded();
                // Passes the total number of loaded rows, not the row count of this page.
                ListStateHelper.update(evaluations.size(), true, blankLayout, retryListener);
            } else {
                handleError(error_code, response);
                if (needRefresh){
                    onRefreshFailed();
                }
                ListStateHelper.update(evaluations.size(), false, blankLayout, retryListener);
            }
            // Runs after success and failure alike, with the page index derived from the tag and
            // the list size after this response.
            listHelper.onLoaded(error_code, getPageIndex(tag), evaluations.size());
            needRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        markRefresh();
        onConfirm();
    }

    @Override
    protected void markRefresh() {
        super.markRefresh();
        needRefresh = true;
    }

    @Override
    protected void initViews() {
        blankLayout = findViewById(R.id.blankLayout);
        listView = (ListView) findViewById(R.id.listView);
        listHelper.attach(listView, inflater, this);
        listView.setAdapter(adapter);
        ListStateHelper.reset(blankLayout);
        showLoading();
        onConfirm();
    }

    private String buildUrl() {
        return String.format(TAG_LOAD_EVALUATION, productId);
    }

    @Override
    public void onConfirm() {
        requestPage(buildUrl(), TAG_LOAD_EVALUATION);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_evaluate_list;
    }

    @Override
    protected void initData() {
        productId = getIntent().getStringExtra("EXTRA_ID");
    }
}
