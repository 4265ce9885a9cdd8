/*
 * Shows one product special: a header with its image, subtitle and an empty-state view, followed
 * by a paged two-column grid of its products. initViews wraps the product adapter in a header
 * wrapper, sets a span lookup and spacing that account for the header row, binds the header and
 * then reloads. Each response carrying the LOAD_URL_FORMAT tag either replaces or appends
 * products, depending on the refreshing flag, and then reports to the PageLoader.
 * SpecialProductAdapter reads the products list directly and asks for the next page when its last
 * row is bound.
 */
package com.tortavan.jxb.product.special;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

public class ProductSpecialDetailActivity extends BackActivity implements ConfirmCallback {
    /**
     * Also used as the request tag that onResponse matches.
     */
    private final static String LOAD_URL_FORMAT = "http://203.0.113.10/api/unneed/cpspecial/findSpecialTxtByListId?cpspecialId=%s";
    /**
     * Read from the intent in initData and used for the title, the header and the request id.
     */
    private ProductSpecial specialInfo;
    private PageLoader loadHelper = new PageLoader();
    /**
     * A raw list that holds only Product objects, so SpecialProductAdapter casts each element.
     */
    ArrayList products = new ArrayList<>();
    /**
     * Set by markRefresh and cleared after each tagged response. It decides whether a successful
     * page replaces the products or is appended to them.
     */
    private boolean refreshing = false;
    /**
     * Lives inside the header and is found in bindHeader, so it stays null until that runs.
     */
    private View emptyView;
    RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private View headerView;
    private HeaderWrapperAdapter headerAdapter;

    public ProductSpecialDetailActivity() {
        // The product adapter is built in the constructor so initViews can wrap it.
        this.adapter = new SpecialProductAdapter(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_special_detail;
    }

    @Override
    protected void initData() {
        // EXTRA_DATA is required; onCreate, initViews and the request all use specialInfo without
        // null checks.
        specialInfo = (ProductSpecial) getIntent().getSerializableExtra("EXTRA_DATA");
    }

    @Override
    protected void initViews() {
        // The wrapper is what the RecyclerView shows; product rows come from this.adapter.
        this.headerAdapter = new HeaderWrapperAdapter(this.adapter);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setAdapter(this.headerAdapter);
        this.loadHelper.attach(recyclerView, inflater, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        // The lookup is given the wrapper adapter and the grid's span count of 2, so it can size
        // header rows apart from product rows.
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderWrapperAdapter) this.recyclerView.getAdapter(), layoutManager.getSpanCount()));
        this.recyclerView.setLayoutManager(layoutManager);
        int itemSpacing = this.getResources().getDimensionPixelSize(R.dimen.dp_10);
        // SpecialSpacingDecoration treats position 0 as the header and spaces only the product
        // cells.
        this.recyclerView.addItemDecoration(new SpecialSpacingDecoration(this, itemSpacing));
        // The header must be bound before the first reload, because onResponse sets the visibility
        // of emptyView, which bindHeader creates.
        this.bindHeader();
        reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar is assumed to be non-null here, as is specialInfo.
        getSupportActionBar().setTitle(specialInfo.specialName);
    }

    @Override
    protected void markRefresh() {
        super.markRefresh();
        this.refreshing = true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onResponse(int code, JSONObject jo, String url, int requestId, Object extra) throws JSONException {
        // Only responses tagged with LOAD_URL_FORMAT are handled, and other requests are ignored.
        if (LOAD_URL_FORMAT.equals(url)) {
            setRefreshing(false);
            if (code == 200) {
                if (this.refreshing) {
                    products.clear();
                }
                // A body without a data object or a rows array throws JSONException out of this
                // method.
                JSONArray jsonArray = jo.getJSONObject("data").getJSONArray("rows");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject _json = jsonArray.getJSONObject(i);
                        Product mall = new Product(_json);
                        products.add(mall);
                    }
                }
                adapter.notifyDataSetChanged();
                onPageLoaded();
                // The header's empty-state view is updated only on success, so a failed load
                // leaves it as it was.
                this.emptyView.setVisibility(products.isEmpty() ? View.VISIBLE :View.GONE);
            } else {
                handleError(code, jo);
                if (refreshing) {
                    onRefreshFailed();
                }
            }
            // The PageLoader hears about both success and failure, with the page index taken from
            // the url.
            loadHelper.onLoaded(code, getPageIndex(url), products.size());
            this.refreshing = false;
        }
    }

    @Override
    public void reload() {
        // markRefresh must come first so that the response to this request clears the old
        // products.
        this.markRefresh();
        this.onConfirm();
    }

    @Override
    public void onConfirm() {
        // Fills in the special's id for the request and passes the unformatted constant as the tag
        // that onResponse matches.
        requestPage(String.format(LOAD_URL_FORMAT, specialInfo.specialId), LOAD_URL_FORMAT);
    }

    void bindHeader() {
        // The header is inflated and added only once. Later calls only refresh its subtitle and
        // image.
        if (headerView == null) {
            // Inflated without a parent because HeaderUtils attaches it to the RecyclerView.
            headerView = inflater.inflate(R.layout.activity_product_special_detail_head, null, false);
            emptyView = headerView.findViewById(R.id.emptyLayout);
            // The empty-state view stays hidden until a successful response shows no products.
            emptyView.setVisibility(View.GONE);
            HeaderUtils.addHeaderView(recyclerView, headerView);
            // Tells the PageLoader that the adapter now has a header row.
            loadHelper.onHeaderAdded();
        }

        ImageView headImgView = (ImageView) headerView.findViewById(R.id.iv_headImg);
        TextView descView = (TextView) headerView.findViewById(R.id.tv_specialDesc);
        descView.setText(specialInfo.subtitle);
        Glide.with(this)
                .load(AppUtils.getImageUrlForView(headImgView, specialInfo.imageUrl))
                .centerCrop().dontAnimate()
                .into(headImgView);
    }
}
