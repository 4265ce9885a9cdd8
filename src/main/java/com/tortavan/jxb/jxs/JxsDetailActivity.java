/*
 * Loads one article by the id it was started with and shows it as a header plus a list of content
 * items. initData stores the id, and initViews hides the content, shows loading and sends the
 * request. onResponse then either builds the Article and binds it, or shows the error state with a
 * retry listener. DetailAdapter and the header both read the shared detail field, which stays null
 * until a successful response.
 */
package com.tortavan.jxb.jxs;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.Article;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JxsDetailActivity extends BackActivity{
  /**
   * Formatted with the article id to build the request address; the unformatted string is also the
   * key that onResponse matches on.
   */
  public static final String URL_DETAIL = "http://203.0.113.10/unneed/jxs/get?id=%s";

  View blankView;
  private View contentLayout;
  private ListView listView;

  View.OnClickListener retryListener;

  BaseAdapter adapter;

  Article detail;

  private String detailId;
  private View headView;

  public JxsDetailActivity() {
    retryListener = new DetailRetryListener(this);
    adapter = new DetailAdapter(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_jxs_detail;
  }

  private void loadDetail() {
    request(buildDetailUrl(), URL_DETAIL);
  }

  @Override
  public void reload() {
    loadDetail();
  }

  private String buildDetailUrl() {
    return String.format(URL_DETAIL, detailId);
  }

  @Override
  protected void initData() {
    detailId = getIntent().getStringExtra("EXTRA_ID");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initViews() {
    blankView = findViewById(R.id.blankLayout);
    contentLayout = findViewById(R.id.contentLayout);
    listView = (ListView) findViewById(R.id.listView);
    // Content stays invisible until showDetail, so the empty list and header are not shown while
    // loading.
    contentLayout.setVisibility(View.INVISIBLE);
    ListStateHelper.reset(blankView);
    showLoading();
    loadDetail();
  }

  @Override
  public void onResponse(int state, JSONObject jsonObject, String url, int requestId, Object tag) throws JSONException {
    if(URL_DETAIL.equals(url)) {
      hideLoading();
      if(state == 200) {
        detail = new Article(jsonObject.getJSONObject("data"));
        showDetail();
      }else {
        handleError(state, jsonObject);
        // Passes a count of 0 with false and the retry listener so the blank view can offer a
        // retry.
        ListStateHelper.update(0, false, blankView, retryListener);
      }
    }
  }

  private void showDetail() {
    bindHead();
    adapter.notifyDataSetChanged();
    contentLayout.setVisibility(View.VISIBLE);
  }

  private void bindHead() {
    // The header is built and attached only once. addHeaderView runs before setAdapter, which
    // older ListView versions require, and the header is registered as not selectable.
    if(headView == null) {
      headView = inflater.inflate(R.layout.activity_jxs_detail_head, null, false);
      headView.setOnClickListener(new HeadClickListener(this));
      listView.addHeaderView(headView, null, false);
      listView.setAdapter(adapter);
    }
    TextView titleLabel = (TextView) headView.findViewById(R.id.tv_title);
    TextView dateLabel = (TextView) headView.findViewById(R.id.tv_publishTime);
    TextView viewNumLabel = (TextView) headView.findViewById(R.id.tv_viewNum);
    View videoPlayarea = headView.findViewById(R.id.videoPlayArea);
    videoPlayarea.setVisibility(detail.txtType==1? View.VISIBLE: View.GONE);

    titleLabel.setText(detail.title);
    dateLabel.setText(TimeUtils.dateTimeFormat.format(detail.createTime));
    // Concatenating with an empty string produces a String; setText with a bare int would be read
    // as a resource id.
    viewNumLabel.setText(detail.pvNum+"");
  }

}
