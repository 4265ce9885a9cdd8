/*
 * Drives the short comment preview on the product detail page. The constructor finds the section's
 * views and builds one EvaluateItemHolder for each fixed slot. loadEvaluates switches to the
 * loading state and sends the request through the host, which must be a BaseActivity because of
 * the cast. The host must then pass its responses to handleResponse, which parses the rows and
 * either fills the slots or shows the retry button.
 */
package com.tortavan.jxb.product;

import android.app.Activity;
import android.view.View;

import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Comment;
import com.tortavan.jxb.ui.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页的印象评论区域：
 * 1）依次显示最多三档评论框(id/evaluate0-2)，每档显示评论的头像，昵称，时间，内容和分隔线；
 * 2）加载指示区域(id/footEvaluteLayout)中，加载时显示加载进度，没有数据时显示空提示(id/emptyEvaluate)，
 * 加载失败时显示重试按钮(id/btn_retryEvaluate)。
 */
public class ProductEvaluateSection {
  /**
   * These are the slot ids in display order; their count, three, sets how many comments can be
   * shown.
   */
  private final static int[] evaluateIds = new int[]{
      R.id.evaluate0, R.id.evaluate1, R.id.evaluate2};
  /**
   * 最多可显示评论数量
   */
  private final static int evaluateCount = evaluateIds.length;

  private Activity activity;
  private String cpId;

  private View
      /**
       * 印象评论总区域
       */
      evaluateArea,
      /**
       * 加载指示区域
       */
      footLayout,
      /**
       * 空评论控件
       */
      emptyView,
      /**
       * 重试按钮
       */
      retryButton,
      /**
       * 加载指示动画控件
       */
      progressBar;

  /**
   * 印象评论列表项显示持有者
   */
  private EvaluateItemHolder[] evaluateItems;

  /**
   * 商品的印象评论s列表加载局部类初始化过程：
   * 1）初始化评论区域，加载指示区域，空提示，加载失败重试按钮和重试按钮监听器，加载进度控件；
   * 2）创建印象评论列表项显示持有者对象s，并缓存。
   */
  public ProductEvaluateSection(final Activity activity, final String cpId) {
    this.activity = activity;
    this.cpId = cpId;

    evaluateArea = activity.findViewById(R.id.evaluateArea);
    footLayout = activity.findViewById(R.id.footEvaluteLayout);
    emptyView = activity.findViewById(R.id.emptyEvaluate);
    retryButton = activity.findViewById(R.id.btn_retryEvaluate);
    retryButton.setOnClickListener(new EvaluateRetryClickListener(this));
    progressBar = activity.findViewById(R.id.pbEvaluate);

    evaluateItems = new EvaluateItemHolder[evaluateIds.length];
    for (int i = 0; i < evaluateIds.length; i++) {
      evaluateItems[i] = new EvaluateItemHolder(activity.findViewById(evaluateIds[i]));
    }
  }

  private String buildEvaluateUrl() {
    // Fills cpId into the query; the limit of 3 in the query matches the number of slots.
    return String.format("http://203.0.113.10/unneed/product/cpEvaluate?cpId=%s&limit=3", cpId);
  }

  /**
   * 商品的印象评论s列表加载入口，重试按钮也通过此处重新加载。
   */
  public void loadEvaluates() {
    evaluateArea.setVisibility(View.GONE);
    footLayout.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.INVISIBLE);
    retryButton.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.VISIBLE);

    // The request carries both the filled-in URL and the unformatted pattern, and handleResponse
    // compares reqUrl against this same pattern to pick out its own responses.
    String evaluateUrl = buildEvaluateUrl(), urlPattern = "http://203.0.113.10/unneed/product/cpEvaluate?cpId=%s&limit=3";
    ((BaseActivity) activity).request(evaluateUrl, urlPattern);
  }

  /**
   * 商品的印象评论s数据解析过程：
   * 1）先检测是否为印象评论s请求返回数据的回调；
   * 2）成功时，解析数据并显示评论列表；失败时，则显示重试按钮，提供重新加载的入口。
   */
  public void handleResponse(int resultCode, JSONObject response, String reqUrl) throws JSONException {
    /**
     * 印象评论
     */
    if ("http://203.0.113.10/unneed/product/cpEvaluate?cpId=%s&limit=3".equals(reqUrl)) {
      // Any code other than 200 shows the retry button. A 200 body must hold data.rows, or
      // getJSONObject or getJSONArray throws a JSONException to the caller.
      if (resultCode == 200) {
        JSONArray detailArray = response.getJSONObject("data").getJSONArray("rows");
        ArrayList cpCommentArray = new ArrayList();
        // An empty rows array leaves the list empty, and showEvaluates turns that into the empty
        // hint.
        if (detailArray.length() > 0) {
          for (int i = 0; i < detailArray.length(); i++)
            cpCommentArray.add(new Comment(detailArray.getJSONObject(i)));
        }
        showEvaluates(cpCommentArray);
      } else {
        showRetry();
      }
    }
  }

  /**
   * 按照宿主页面的布局格式，渲染列表数据。
   * 此处应用了局部缓存机制，本商品的印象评论列表子项布局子控件只需要初始化一次，并使用其缓存对象逐次更新数据和显示状态。
   */
  public void showEvaluates(ArrayList<Comment> evaluateArray) {
    // Null or empty input hides the comments area and shows the empty hint in the footer, with the
    // progress indicator hidden.
    if (evaluateArray == null || evaluateArray.isEmpty()) {
      evaluateArea.setVisibility(View.GONE);
      footLayout.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.INVISIBLE);
    } else {
      evaluateArea.setVisibility(View.VISIBLE);
      footLayout.setVisibility(View.GONE);

      // The number shown is capped at the slot count. With 5 comments, all 3 slots are filled;
      // with 2, slots 0 and 1 are filled and the next loop hides slot 2.
      int displayCount = Math.min(evaluateCount, evaluateArray.size());
      for (int i = 0; i < displayCount; i++) {
        EvaluateItemHolder holder = evaluateItems[i];
        holder.setItemVisibility(View.VISIBLE);
        holder.bindEvaluate(evaluateArray.get(i), activity);
      }

      for (int i = displayCount; i < evaluateCount; i++) {
        evaluateItems[i].setItemVisibility(View.GONE);
      }

      // displayCount is at least 1 in this branch because the list is not empty, so the index is
      // valid. The last slot shown loses its divider, for example slot 1 when two comments arrive.
      evaluateItems[displayCount - 1].setDividerVisibility(View.INVISIBLE);
    }

  }

  /**
   * 显示重试按钮，以便用户可以重新加载评论数据。
   */
  public void showRetry() {
    evaluateArea.setVisibility(View.GONE);
    footLayout.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    retryButton.setVisibility(View.VISIBLE);
  }
}
