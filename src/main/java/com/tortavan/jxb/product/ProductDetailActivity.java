/*
 * Shows one product: image banner, price, name, view count, description rows, review summary and
 * the supplier's details, with buttons to buy, add to the cart, call the supplier and open all
 * reviews. initData reads how to look the product up, initViews hides the content and calls
 * loadDetail, and a successful detail reply parses a Product and hands it to bindProduct.
 * bindProduct fills every view and starts a ProductEvaluateSection for the review preview.
 * onResponse is shared: each reply is first offered to that section, then matched against the
 * detail and cart tags here. Once loaded, the product field is the state that the click handlers
 * and adapters read.
 */
package com.tortavan.jxb.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.model.UserAccount;
import com.tortavan.jxb.order.OrderCreateActivity;
import com.tortavan.jxb.third.BabushkaText;
import com.tortavan.jxb.third.PriceFormatter;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.ui.widget.IndicatorView;
import com.tortavan.jxb.util.AppUtils;
import com.tortavan.jxb.util.Logger;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BackActivity implements View.OnClickListener {


    /**
     * Used as the tag for detail requests whatever URL buildDetailUrl returns, including the
     * by-number lookup, so both replies go through the same branch.
     */
    private static final String TAG_DETAIL = "http://203.0.113.10/unneed/product/detail?id=%s";
    private static final String TAG_ADD_TO_CART = "http://203.0.113.10/api/unneed/order/shoppingcart/add";
    View blankLayout;
    Product product;
    private View contentLayout;
    private ScrollView scrollView;
    private ConvenientBanner banner;
    IndicatorView indicatorView;
    private TextView nameView;
    private BabushkaText priceView;
    private TextView viewCountView;
    private ListView descListView;
    private TextView evaluateHeadView;
    private TextView moreEvaluateButton;
    private ImageView merchantImage;
    private TextView merchantName;
    private TextView merchantAddress;
    private TextView merchantPhone;
    private View callButton;
    private Button addCartButton;
    private Button buyButton;

    private String productId;
    private String productNumber;
    private ProductEvaluateSection evaluateSection;

    ViewPager.OnPageChangeListener pageChangeListener = new DetailBannerPageListener(this);
    View.OnClickListener retryListener = new DetailRetryClickListener(this);
    BaseAdapter descAdapter = new DetailDescAdapter(this);
    /**
     * Read from EXTRA_FROM in initData; 0, also the default when the extra is absent, looks the
     * product up by productId.
     */
    private int from = 0;

    final void loadDetail() {
        String url = buildDetailUrl();
        request(url, TAG_DETAIL);
    }

    private void bindProduct() {
        // The banner, its indicator and the page listener are set up only when there is at least
        // one image; otherwise the banner is left untouched.
        if (product.images != null && product.images.length > 0) {
            banner.setPages(new DetailBannerFactory(this), Arrays.asList(product.images));
            // One indicator dot per image, with 0 as the starting position to match the banner's
            // first page.
            indicatorView.setCount(product.images.length, 0);
            banner.setOnPageChangeListener(pageChangeListener);
        }
        PriceFormatter.setPrice(this, priceView, product.price,1, product.unitName);
        nameView.setText(product.name);
        viewCountView.setText(String.format(getString(R.string.view_num), product.viewNum));
        descAdapter.notifyDataSetChanged();
        // evaluate
        evaluateHeadView.setText(String.format("评价(%d)", product.evaluateNum));

        merchantName.setText(product.supplier.companyName);
        merchantAddress.setText(product.supplier.address);
        merchantPhone.setText(product.supplier.phone);
        Glide.with(this)
                .load(AppUtils.getImageUrlForView(merchantImage, product.supplier.license))
                .centerCrop()
                .into(merchantImage);
        // load evaluations
        evaluateSection = new ProductEvaluateSection(ProductDetailActivity.this, product.id);
        // A new section is built for each successful detail reply, so a repeated load replaces the
        // earlier one; the field is non-null only from here on, which is when onResponse starts
        // forwarding to it.
        evaluateSection.loadEvaluates();
        // Resets the scroll position to the top before the filled content becomes visible.
        scrollView.scrollTo(0, 0);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void addToCart() {
        showProgress(R.string.waiting);
        RequestParams params = new RequestParams();
        // The request carries only the product id and its supplier's id.
        params.put("productId", product.id);
        params.put("franchiserId", product.supplier.id);
        post(TAG_ADD_TO_CART, params, TAG_ADD_TO_CART);
    }

    private String buildDetailUrl() {
        // EXTRA_FROM 1: look the product up by its number instead of its id
        if (from == 1){
            return String.format("http://203.0.113.10/unneed/product/detailByNumber?number=%s", productNumber);
        } else {
            return String.format(TAG_DETAIL, productId);
        }
    }

    @Override
    public void onResponse(int error_code, JSONObject response, String tag, int requestId, Object extra) throws JSONException {
        // Every reply, whatever its tag, reaches the section first once it exists.
        if (evaluateSection != null) {
            evaluateSection.handleResponse(error_code, response, tag);
        }
        if (TAG_DETAIL.equals(tag)) {
            hideLoading();
            if (error_code == 200) {
                JSONObject data = response.getJSONObject("data");
                // Replaces any earlier product, and bindProduct reads it right away.
                product = Product.parse(data);
                // fill data
                bindProduct();
            } else {
                // error
                handleError(error_code, response);
                // Shows the blank layout with retryListener; the content stays invisible because
                // bindProduct never ran.
                ListStateHelper.update(0, false, blankLayout, retryListener);
            }
        } else if (TAG_ADD_TO_CART.equals(tag)) {
            // Ends the waiting state that addToCart began with showProgress.
            setLoading(false);
            if (error_code == 200) {
                showToast("加入购物车成功");
            } else {
                // error
                handleError(error_code, response);
            }
        }
    }

    @Override
    protected void initViews() {
        blankLayout = findViewById(R.id.blankLayout);
        contentLayout = findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.INVISIBLE);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        banner = (ConvenientBanner) findViewById(R.id.banner);

        indicatorView = (IndicatorView) findViewById(R.id.indicatorView);
        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (BabushkaText) findViewById(R.id.tv_price);
        viewCountView = (TextView) findViewById(R.id.tv_viewNum);
        descListView = (ListView) findViewById(R.id.desc_listView);
        descListView.setAdapter(descAdapter);
        // A focusable ListView inside the ScrollView can take focus and make the page jump to it;
        // turning focus off keeps the scroll position under control.
        descListView.setFocusable(false);

        evaluateHeadView = (TextView) findViewById(R.id.tv_evaluateHead);
        moreEvaluateButton = (TextView) findViewById(R.id.btn_evaluateMore);
        moreEvaluateButton.setOnClickListener(this);

        merchantImage = (ImageView) findViewById(R.id.iv_merchantImg);
        merchantName = (TextView) findViewById(R.id.tv_merchantName);
        merchantAddress = (TextView) findViewById(R.id.tv_merchantAddress);
        merchantPhone = (TextView) findViewById(R.id.tv_merchantPhone);
        callButton = findViewById(R.id.btn_call);
        addCartButton = (Button) findViewById(R.id.btn_addShoppingCart);
        buyButton = (Button) findViewById(R.id.btn_buy);
        callButton.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        ListStateHelper.reset(blankLayout);
        showLoading();
        loadDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // EXTRA_FROM defaults to 0, the id lookup; EXTRA_ACNUM is used only when it is 1.
        from = intent.getIntExtra("EXTRA_FROM", 0);
        productId = intent.getStringExtra("EXTRA_ID");
        productNumber= intent.getStringExtra("EXTRA_ACNUM");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                // Buying and adding to the cart both need a signed-in user; otherwise
                // AppUtils.requireLogin is called and nothing else happens.
                if (!UserAccount.isLoggedIn()) {
                    AppUtils.requireLogin(this);
                } else {
                    Intent intent = new Intent(this, OrderCreateActivity.class);
                    // Only the product id is passed on, under EXTRA_ID.
                    intent.putExtra("EXTRA_ID", product.id);
                    startActivity(intent);
                }
                break;
            case R.id.btn_addShoppingCart:
                if (!UserAccount.isLoggedIn()) {
                    AppUtils.requireLogin(this);
                } else {
                    addToCart();
                }
                break;
            case R.id.btn_call:
                try {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed; a failure to start it, such as
                    // having no dialer app, is logged rather than crashing the screen.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + product.supplier.phone));
                    startActivity(callIntent);
                } catch (Exception e) {
                    Logger.errorWithMessage(e, "调用拨号功能异常");
                }
                break;
            case R.id.btn_evaluateMore:
                Intent intent = new Intent(this, EvaluateListActivity.class);
                // EXTRA_ID is the key EvaluateListActivity reads the product id from.
                intent.putExtra("EXTRA_ID", product.id);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
