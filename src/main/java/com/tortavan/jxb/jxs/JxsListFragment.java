/*
 * Shows a paged list of articles and appends each page the server returns to the shared articles
 * list that ArticleListAdapter and ItemClickListener read. A request starts from initViews, from
 * the adapter reaching the last row, or from onRefresh. The refreshing flag set by markRefresh
 * tells the next response to clear the list first. Each response updates the blank view state and
 * reports to pageLoader.
 */
package com.tortavan.jxb.jxs;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.Article;
import com.tortavan.jxb.ui.BaseFragment;
import com.tortavan.jxb.ui.ConfirmCallback;
import com.tortavan.jxb.ui.PageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JxsListFragment extends BaseFragment implements ConfirmCallback {
  public static final String URL_LIST = "http://203.0.113.10/unneed/jxs/jixianshuo?limit=10";

  private PageLoader pageLoader = new PageLoader();
  View blankView;

  private ListView listView;
  BaseAdapter adapter;
  List<Article> articles = new ArrayList<>();

  /**
   * True between a refresh request and its response; it decides whether a successful response
   * replaces the list or extends it.
   */
  private boolean refreshing = false;

  View.OnClickListener retryListener;

  public JxsListFragment() {
    retryListener = new ListRetryListener(this);
    adapter = new ArticleListAdapter(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_jxs_list;
  }

  @Override
  public boolean isRefreshEnabled() {
    return true;
  }

  @Override
  protected void initData() {}


  @Override
  protected void initViews() {
    blankView = rootView.findViewById(R.id.blankLayout);
    listView = (ListView) rootView.findViewById(R.id.listView);
    pageLoader.attach(listView, inflater, this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ItemClickListener(this));

    ListStateHelper.reset(blankView);
    showLoading();
    onConfirm();
  }

  @Override
  protected void markRefresh() {
    super.markRefresh();
    refreshing = true;
  }

  @Override
  public void onRefresh() {
    markRefresh();
    onConfirm();
  }

  @Override
  public void onConfirm() {
    requestPage(URL_LIST, URL_LIST);
  }

  @Override
  public void onResponse(int state, JSONObject json, String url, int requestId, Object tag) throws JSONException {
    if(URL_LIST.equals(url)) {
      hideLoading();
      setRefreshing(false);
      if(state == 200) {
        // Example: with 10 articles loaded, a normal page of 10 rows makes 20, while a refresh
        // clears the list first and leaves 10.
        if(refreshing) articles.clear();

        JSONArray array = json.getJSONObject("data").getJSONArray("rows");
        for(int i = 0; i < array.length(); ++i) {
          Article article = new Article(array.getJSONObject(i));
          articles.add(article);
        }
        adapter.notifyDataSetChanged();

        onPageLoaded();

        ListStateHelper.update(articles.size(), true, blankView, retryListener);
      } else {
        handleError(state, json);
        if(refreshing) onRefreshFailed();
        ListStateHelper.update(articles.size(), false, blankView, retryListener);
      }
      // Runs on both success and failure, with the final article count; refreshing is then cleared
      // so the next page request appends.
      pageLoader.onLoaded(state, getPageIndex(url), articles.size());
      refreshing = false;
    }
  }

}
