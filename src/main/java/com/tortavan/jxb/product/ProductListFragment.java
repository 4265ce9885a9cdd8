/*
 * Searches products by keyword and shows them in a paged two-column grid. setQuery stores a new
 * keyword and restarts the search. reload marks the next request as a refresh and then calls
 * onConfirm, which builds the request that BaseFragment's paging sends. onResponse appends or
 * replaces rows, updates the blank-state layout and reports the page to PageLoader. The adapter
 * also calls onConfirm when its last card binds. The reloadPending flag ties reload to onResponse
 * and makes a refresh replace the old rows instead of adding to them.
 */
package com.tortavan.jxb.product;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.ui.BaseFragment;
import com.tortavan.jxb.ui.ConfirmCallback;
import com.tortavan.jxb.ui.PageLoader;
import com.tortavan.jxb.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按关键字查询产品（P）列表，按规则调用BaseFragment的分页逻辑。
 */
public class ProductListFragment extends BaseFragment implements ConfirmCallback {
  View blankLayout;
  /**
   * 包含产品（P）数据的列表
   */
  ArrayList<Product> products;
  /**
   * 产品列表的容器显示类
   */
  private RecyclerView recyclerView;
  private PageLoader pageLoader;
  /**
   * 产品（P）列表界面中的关键字。
   */
  private String queryText;
  /**
   * 为true，表示正在重新加载第一页，在新数据返回后对原来的数据列表进行清空再显示。
   */
  private boolean reloadPending;
  /**
   * 显示层的点击事件，统一为获取数据失败，需要重新加载数据的点击事件响应
   */
  View.OnClickListener retryListener;
  /**
   * 产品（P）数据列表展示的「条目视图 - 数据绑定流程控制 - 数据列表点击事件监听控制流程」
   */
  RecyclerView.Adapter adapter;

  public ProductListFragment() {
    pageLoader = new PageLoader();
    queryText = "";
    products = new ArrayList();
    reloadPending = false;
    retryListener = new ProductListRetryListener(this);
    adapter = new ProductGridAdapter(this);
  }

  /**
   * 关键字变化后，清空列表并重新加载。
   */
  private void reloadSearch() {
    // An empty keyword leaves the current list and state untouched, so no request is sent.
    if (!TextUtils.isEmpty(queryText)) {
      products.clear();
      adapter.notifyDataSetChanged();
      ListStateHelper.reset(blankLayout);

      showLoading();
      reload();
    }
  }

  @Override
  protected void initViews() {
    blankLayout = rootView.findViewById(R.id.blankLayout);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    recyclerView.setAdapter(adapter);

    pageLoader.attach(recyclerView, this.inflater, this);

    // The grid uses two spans, to match the even and odd column rule in
    // ProductGridSpacingDecoration.
    GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(gridManager);
    int spanSpace = getResources().getDimensionPixelSize(R.dimen.dp_10);
    ProductGridSpacingDecoration spacingDecoration = new ProductGridSpacingDecoration(this, spanSpace);
    recyclerView.addItemDecoration(spacingDecoration);

    ListStateHelper.reset(blankLayout);
    showLoading();
  }

  @Override
  protected void initData() {
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_product_list;
  }

  @Override
  protected void markRefresh() {
    super.markRefresh();
    // onResponse reads and clears this flag, so only the response to this refresh replaces the
    // list.
    reloadPending = true;
  }

  /**
   * 产品（P）列表界面中的数据请求网络结果处理
   */
  @Override
  public void onResponse(int resultCode, JSONObject response, String reqUrl, int reqType, Object extra)
      throws JSONException {
    /**
     * 按分页流程控制原则，进行数据列表的显示或清理，数据列表的刷新
     */
    if ("http://203.0.113.10/api/unneed/product/list?queryText=%s".equals(reqUrl)) {
      hideLoading();
      setRefreshing(false);
      if (resultCode == 200) {
        // Old rows are dropped only for a pending refresh. For example, with 20 rows shown, a
        // refresh that returns 10 leaves 10 rows, while a next-page response of 10 leaves 30.
        if (reloadPending)
          products.clear();

        JSONObject dataObject = response.getJSONObject("data");
        JSONArray rowArray = dataObject.getJSONArray("rows");

        if (rowArray.length() > 0) {
          for (int i = 0; i < rowArray.length(); i++) {
            products.add(new Product(rowArray.getJSONObject(i)));
          }
        }

        adapter.notifyDataSetChanged();
        onPageLoaded();
        ListStateHelper.update(products.size(), true, blankLayout, retryListener);
      } else {
        handleError(resultCode, response);
        // Only a failed refresh is reported through onRefreshFailed; a failed next page keeps the
        // rows already shown.
        if (reloadPending)
          onRefreshFailed();
        ListStateHelper.update(products.size(), false, blankLayout, retryListener);
      }

      // This runs on success and on failure alike, with the page index taken from the request URL
      // and the current row count.
      pageLoader.onLoaded(resultCode, getPageIndex(reqUrl), products.size());
      // The flag is cleared after both branches, so a failed refresh does not make the following
      // page replace the list.
      reloadPending = false;
    }
  }

  public void setQuery(String keyword) {
    // An unchanged keyword is ignored, so repeating the same search does not restart paging.
    if (!queryText.equals(keyword)) {
      queryText = keyword;
      reloadSearch();
    }
  }

  @Override
  public void reload() {
    // markRefresh must run before onConfirm so that the request counts as the first page.
    markRefresh();
    onConfirm();
  }

  /**
   * 向服务端请求「产品（P）列表」数据，请求参数为：queryText（关键词，经过URL编码）。
   */
  @Override
  public void onConfirm() {
    // The keyword is URL-encoded so that characters like spaces or & cannot break the query
    // string. The unformatted pattern is the key that onResponse matches.
    String queryString = AppUtils.urlEncode(queryText);
    String reqPath = String.format(
        "http://203.0.113.10/api/unneed/product/list?queryText=%s",
        queryString);
    requestPage(reqPath,
      "http://203.0.113.10/api/unneed/product/list?queryText=%s");
  }
}
