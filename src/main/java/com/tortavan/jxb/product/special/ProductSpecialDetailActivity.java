package com.tortavan.jxb.product.special;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.dd;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.h_2;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.model.ProductSpecial;
import com.tortavan.jxb.third.recycler.HeaderSpanSizeLookup;
import com.tortavan.jxb.third.recycler.HeaderUtils;
import com.tortavan.jxb.third.recycler.HeaderWrapperAdapter;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.ui.ConfirmCallback;
import com.tortavan.jxb.ui.PageLoader;
import com.tortavan.jxb.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Special topic page: a header with image and subtitle above a two-column product grid.
 */
public class ProductSpecialDetailActivity extends BackActivity implements ConfirmCallback {
    /**
     * Also used as the request tag that onRequestResult matches.
     */
    private final static String LOAD_URL_FORMAT = "http://203.0.113.10/api/unneed/cpspecial/findSpecialTxtByListId?cpspecialId=%s";
    private ProductSpecial specialInfo;
    private PageLoader loadHelper = new PageLoader();
    ArrayList products = new ArrayList<>();
    private boolean refreshing = false;
    private View emptyView;
    dd adapter;
    private RecyclerView recyclerView;
    private View headerView;
    private HeaderWrapperAdapter headerAdapter;

    public ProductSpecialDetailActivity() {
        this.adapter = new SpecialProductAdapter(this);
    }
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_product_special_detail;
    }

    @Override
    protected void readIntentExtras() {
        // EXTRA_DATA is required; onCreate, setupViews and the request all use specialInfo without
        // null checks.
        specialInfo = (ProductSpecial) getIntent().getSerializableExtra("EXTRA_DATA");
    }

    @Override
    protected void setupViews() {
        // Wrapping the adapter puts the header at position 0, shifting products by one.
        this.headerAdapter = new HeaderWrapperAdapter(this.adapter);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setAdapter(this.headerAdapter);
        this.loadHelper.attach(recyclerView, layoutInflater, this);
        GridLayoutManager lm1 = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        // The lookup makes the header span both columns.
        lm1.a(new HeaderSpanSizeLookup((HeaderWrapperAdapter) this.recyclerView.getAdapter(), lm1.b()));
        this.recyclerView.setLayoutManager(lm1);
        int itemSpacing = this.getResources().getDimensionPixelSize(R.dimen.dp_10);
        this.recyclerView.a(new SpecialSpacingDecoration(this, itemSpacing));
        // The header must exist before loading, since the response updates emptyView inside it.
        this.bindHeader();
        loadFirstPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which is expected to have read the extras.
        g().a(specialInfo.specialName);
    }

    @Override
    protected void beginRefresh() {
        super.beginRefresh();
        this.refreshing = true;
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    public void onRequestResult(int code, JSONObject jo, String url, int typeCode, Object extra) throws JSONException {
        if (LOAD_URL_FORMAT.equals(url)) {
            showRefreshing(false);
            if (code == 200) {
                // A refresh replaces the list; any other response appends as the next page.
                if (this.refreshing) {
                    products.clear();
                }
                JSONArray jsonArray = jo.getJSONObject("data").getJSONArray("rows");
                if (jsonArray.length() > 0) {
                    for (int orderIndex = 0; orderIndex < jsonArray.length(); orderIndex++) {
                        JSONObject _json = jsonArray.getJSONObject(orderIndex);
                        Product mall = new Product(_json);
                        products.add(mall);
                    }
                }
                adapter.e();
                // The empty notice is in the header, so it shows below the banner, not over it.
                this.emptyView.setVisibility(products.isEmpty() ? View.VISIBLE :View.GONE);
            } else {
                handleRequestError(code, jo);
                if (refreshing) {
                    onRefreshError();
                }
            }
            loadHelper.onLoaded(code, pageIndexOf(url), products.size());
            this.refreshing = false;
        }
    }

    @Override
    public void loadFirstPage() {
        // Marks refreshing before the request so the first response clears old data.
        this.beginRefresh();
        this.onConfirm();
    }

    @Override
    public void onConfirm() {
        sendGetRequest(String.format(LOAD_URL_FORMAT, specialInfo.specialId), LOAD_URL_FORMAT);
    }

    void bindHeader() {
        // Inflated only once; later calls just refresh the header's image and text.
        if (headerView == null) {
            headerView = layoutInflater.inflate(R.layout.activity_product_special_detail_head, null, false);
            emptyView = headerView.findViewById(R.id.emptyLayout);
            emptyView.setVisibility(View.GONE);
            HeaderUtils.addHeaderView(recyclerView, headerView);
            // Tells the page loader a header now occupies one list position.
            loadHelper.onHeaderAdded();
        }

        ImageView headImgView = (ImageView) headerView.findViewById(R.id.iv_headImg);
        TextView descView = (TextView) headerView.findViewById(R.id.tv_specialDesc);
        descView.setText(specialInfo.subtitle);
        h_2.a(this)
                .a(AppUtils.getImageUrlForView(headImgView, specialInfo.imageUrl))
                .a().d()
                .a(headImgView);
    }
}
