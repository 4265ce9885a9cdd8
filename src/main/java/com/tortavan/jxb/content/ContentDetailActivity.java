/*
 * Shows one content text and its articles. initData reads the lookup mode and key from the intent,
 * and initViews hides the content area and starts the request. onResponse parses a successful
 * reply into contentData, then fills the header, adds or removes the buy footer and refreshes the
 * adapter, which reads contentData's article list. A failed reply switches the blank area to an
 * error state that carries a retry listener, which reloads through the same request path.
 */
package com.tortavan.jxb.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.ContentTopic;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentDetailActivity extends BackActivity {

    // Also used as the request key for both URL variants
    private static final String URL_GET_BY_ID = "http://203.0.113.10/api/unneed/special/getSpecialTxtById?txtId=%s";
    private static final String URL_GET_BY_NUMBER = "http://203.0.113.10/api/unneed/special/getSpecialTxtByNumber?txtNumber=%s";

    /**
     * 1 selects the lookup by account number; 0, the default, and any other value select the
     * lookup by id.
     */
    private int fromType = 0;
    private String contentId;
    private String accNumber;

    private View contentView;
    private ListView listView;
    private View headerView;
    private View footerView;
    View blankView;

    /**
     * Set only by a successful response and read by the adapter and the buy listener; it stays
     * null until the first such response arrives.
     */
    ContentTopic contentData;

    View.OnClickListener buyClickListener = new OpenProductClickListener(this);
    View.OnClickListener retryClickListener = new RetryClickListener(this);

    BaseAdapter contentAdapter = new ContentItemAdapter(this);

    private void loadContent() {
        request(buildUrl(), URL_GET_BY_ID);
    }

    @Override
    public void reload() {
        loadContent();
    }

    /**
     * Example: with fromType 1 and accNumber "A7" the URL ends in txtNumber=A7; with fromType 0
     * and contentId "42" it ends in txtId=42.
     */
    private String buildUrl() {
        return fromType == 1 ?
                String.format(URL_GET_BY_NUMBER, accNumber) :
                String.format(URL_GET_BY_ID, contentId);
    }

    private void bindHeader() {
        // Inflated and attached once, as a non-selectable header, and later calls only rebind the
        // texts. The adapter is set only after the header is added, because older ListView
        // versions need headers added before setAdapter.
        if (headerView == null) {
            headerView = inflater.inflate(R.layout.activity_content_detail_head, null, false);
            headerView.setOnClickListener(new HeaderClickListener(this));
            listView.addHeaderView(headerView, null, false);
            listView.setAdapter(contentAdapter);
        }
        TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        TextView tvTime = (TextView) headerView.findViewById(R.id.tv_publishTime);
        TextView tvView = (TextView) headerView.findViewById(R.id.tv_viewNum);

        tvTitle.setText(contentData.topicName);
        tvTime.setText(TimeUtils.dateTimeFormat.format(contentData.publishTime));
        // Concatenating with an empty string passes a String, so the text overload of setText is
        // used.
        tvView.setText("" + contentData.viewCount);
    }

    private void updateFooter() {
        // Type-one content gets the buy footer, built and added once; for other content, a footer
        // already in the list is removed.
        if (!contentData.isTypeOne()) {
            if (footerView != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        } else {
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.activity_content_detail_foot, null);
                footerView.setOnClickListener(new FooterClickListener(this));
                ((Button) footerView.findViewById(R.id.btn_buy)).setOnClickListener(buyClickListener);
                listView.addFooterView(footerView);
            }
        }
    }

    private void refreshViews() {
        bindHeader();
        updateFooter();
        contentAdapter.notifyDataSetChanged();
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(int code, JSONObject response, String action, int requestId, Object tag) throws JSONException {
        if (URL_GET_BY_ID.equals(action)) {
            hideLoading();
            if (code == 200) {
                // Replaced only on success, so on failure the earlier contentData and list stay as
                // they were.
                contentData = new ContentTopic(response.getJSONObject("data"));
                ListStateHelper.reset(blankView);
                refreshViews();
            } else {
                handleError(code, response);
                ListStateHelper.update(0, false, blankView, retryClickListener);
            }
        }
    }

    @Override
    protected void initViews() {
        blankView = findViewById(R.id.blankLayout);
        contentView = findViewById(R.id.contentLayout);
        listView = (ListView) findViewById(R.id.listView);

        // Stays invisible until refreshViews shows it after the first successful response.
        contentView.setVisibility(View.INVISIBLE);

        ListStateHelper.showLoading(blankView);
        showLoading();
        loadContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_content_detail;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        fromType = intent.getIntExtra("EXTRA_FROM", 0);
        contentId = intent.getStringExtra("EXTRA_ID");
        accNumber = intent.getStringExtra("EXTRA_ACNUM");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
