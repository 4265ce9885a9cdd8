/*
 * Shows one special: a header with the subtitle and image of the ContentSpecial passed in the
 * intent, above a paged list of its topics. initViews wires the list and calls reload, which marks
 * a refresh and then asks for a page through onConfirm. The adapter calls onConfirm again each
 * time it binds the last row, so reaching the end fetches the next page. onResponse either
 * replaces or appends the parsed topics, depending on whether the request followed markRefresh,
 * then reports the page index and item count to the page loader.
 */
package com.tortavan.jxb.content.special;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.ContentSpecial;
import com.tortavan.jxb.model.ContentTopic;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.ui.ConfirmCallback;
import com.tortavan.jxb.ui.PageLoader;
import com.tortavan.jxb.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentSpecialDetailActivity extends BackActivity implements ConfirmCallback {

    private ContentSpecial specialInfo;

    private PageLoader pageLoader = new PageLoader();
    /**
     * Shared with the adapter and the item click listener; only onResponse changes it, and on
     * success that is followed by notifyDataSetChanged.
     */
    ArrayList<ContentTopic> items = new ArrayList<ContentTopic>();

    private ListView listView;
    private View headerView;
    View emptyView;

    /**
     * True from markRefresh until the next list response, so that response replaces items
     * instead of adding to them.
     */
    private boolean refreshing = false;

    private AdapterView.OnItemClickListener itemClickListener = new SpecialItemClickListener(this);
    BaseAdapter adapter = new SpecialListAdapter(this);

    /**
     * Example: specialId "s1" gives findSpecialTxtByListId?listId=s1&limit=10.
     */
    private String buildListUrl() {
        return String.format(URL_GET_LIST, specialInfo.specialId);
    }

    @Override
    public void onResponse(int code, JSONObject response, String action, int requestId, Object tag) throws JSONException {
        if (URL_GET_LIST.equals(action)) {
            setRefreshing(false);
            if (code == 200) {
                // Example: after markRefresh with 25 topics shown, a 10-row response clears them
                // first and leaves 10; a later page of 10 then grows the list to 20.
                if (refreshing) {
                    items.clear();
                }
                JSONArray rows = response.getJSONObject("data").getJSONArray("rows");
                if (rows.length() > 0) {
                    for (int i = 0; i < rows.length(); i++) {
                        items.add(new ContentTopic(rows.getJSONObject(i)));
                    }
                }
                adapter.notifyDataSetChanged();
                onPageLoaded();
            } else {
                handleError(code, response);
                // An error on a later page keeps the rows already shown; only a failed refresh
                // puts the page index back. The loader's footer offers the retry.
                if (refreshing) {
                    onRefreshFailed();
                }
            }
            // Runs after both success and failure with the item count after this response, so the
            // loader's state follows every list response.
            pageLoader.onLoaded(code, getPageIndex(action), items.size());
            // Cleared last, after the loader call, so that the next page appends instead of
            // replacing.
            refreshing = false;
        }
    }

    @Override
    public void reload() {
        // markRefresh comes first so that the response to this request clears the old rows.
        markRefresh();
        onConfirm();
    }

    @Override
    protected void initViews() {

        listView = (ListView) findViewById(R.id.listView);
        pageLoader.attach(listView, inflater, this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        addHeader();

        reload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content_special_detail;
    }

    @Override
    protected void initData() {
        specialInfo = (ContentSpecial) getIntent().getSerializableExtra("EXTRA_DATA");
    }

    @Override
    public void onConfirm() {
        requestPage(buildListUrl(), URL_GET_LIST);
    }

    @Override
    protected void markRefresh() {
        super.markRefresh();
        refreshing = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs specialInfo, so initData has to run inside super.onCreate before this line.
        setTitle(specialInfo.specialName);
    }

    void addHeader() {
        // Inflated and added once. The empty-state view lives inside this header and starts hidden
        // until the adapter finds no items.
        if (headerView == null) {
            headerView = inflater.inflate(R.layout.activity_content_special_detail_head, null, false);
            headerView.setOnClickListener(new SpecialHeaderClickListener(this));
            emptyView = headerView.findViewById(R.id.emptyLayout);
            emptyView.setVisibility(View.GONE);
            // Non-selectable, yet it still takes list position 0, which is why the item click
            // listener subtracts one.
            listView.addHeaderView(headerView, null, false);
            pageLoader.onHeaderAdded();
        }
        ImageView ivHeader = (ImageView) headerView.findViewById(R.id.iv_headImg);
        TextView tvIntroduction = (TextView) headerView.findViewById(R.id.tv_specialDesc);
        tvIntroduction.setText(specialInfo.subtitle);
        Glide.with(this)
                .load(AppUtils.getImageUrlForView(ivHeader, specialInfo.imageUrl))
                .centerCrop()
                .dontAnimate()
                .into(ivHeader);
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    // Also used as the request key
    private static final String URL_GET_LIST = "http://203.0.113.10/api/unneed/special/findSpecialTxtByListId?listId=%1$s&limit=10";

}
