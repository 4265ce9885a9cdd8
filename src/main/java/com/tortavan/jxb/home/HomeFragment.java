/*
 * Builds and fills the home screen: an ad banner with a page indicator, three shortcut buttons, a
 * content special section, a product special section and a two-column recommend grid. initViews
 * shows the saved ads first, creates the sections with their click listeners, then reload sends
 * four requests. onResponse matches each reply by its API string, parses the data array into
 * models, replaces the matching list and passes it to its section; the ad reply also saves the
 * ads, rebuilds the banner and ends the loading and refreshing states. onResume and onPause start
 * and stop the banner's auto-turning.
 */
package com.tortavan.jxb.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.tortavan.jxb.R;
import com.tortavan.jxb.merchant.MerchantListActivity;
import com.tortavan.jxb.merchant.MerchantListType;
import com.tortavan.jxb.model.Advertisement;
import com.tortavan.jxb.model.ContentSpecial;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.model.ProductSpecial;
import com.tortavan.jxb.product.ProductNewOnSaleActivity;
import com.tortavan.jxb.ui.BaseFragment;
import com.tortavan.jxb.ui.widget.IndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private View newOnSaleButton;
    private View merchantDynamicButton;
    private View nearbyMerchantButton;
    private ConvenientBanner bannerView;
    /**
     * Package-visible so BannerPageListener can move the selected dot when the banner pages.
     */
    IndicatorView indicatorView;
    ViewPager.OnPageChangeListener pageChangeListener;
    private SpecialSection specialSection;
    View.OnClickListener specialClickListener;
    private ArrayList<ContentSpecial> specialList = new ArrayList<>();
    private ProductSpecialSection productSpecialSection;
    View.OnClickListener productSpecialClickListener;
    private ArrayList<ProductSpecial> cpSpecialList = new ArrayList<>();
    private RecommendSection recommendSection;
    View.OnClickListener productClickListener;
    private ArrayList<Product> recommendList = new ArrayList<>();
    /**
     * Starts from the ads saved by the last ad reply; refreshBanner may add a placeholder to it,
     * which the next successful ad reply clears.
     */
    private ArrayList<Advertisement> adList = new ArrayList<>();

    /**
     * The listeners are built here, before initViews hands them to the sections; each keeps a
     * reference to this fragment so it can start activities.
     */
    public HomeFragment() {
        pageChangeListener = new BannerPageListener(this);
        specialClickListener = new ContentSpecialClickListener(this); // 1、内容专题的点击侦听器
        productSpecialClickListener = new ProductSpecialClickListener(this); // 2、商品专题的点击侦听器
        productClickListener = new ProductClickListener(this); // 3、商品的点击侦听器
    }

    /**
     * Order matters: initBanner must find bannerView and indicatorView before refreshBanner uses
     * them, and each section must exist before its setItems; reload comes last so replies find the
     * sections built.
     */
    @Override
    protected void initViews() {
        // 1、加载广告数据
        adList.addAll(Advertisement.loadGlobal(getActivity()));

        // 2、初始化基础数据
        initBanner();
        refreshBanner();

        newOnSaleButton = rootView.findViewById(R.id.btn_newOnsale);
        newOnSaleButton.setOnClickListener(this);
        merchantDynamicButton = rootView.findViewById(R.id.btn_merchantDynamic);
        merchantDynamicButton.setOnClickListener(this);
        nearbyMerchantButton = rootView.findViewById(R.id.btn_nearbyMerchant);
        nearbyMerchantButton.setOnClickListener(this);
        initSpecialSection();
        specialSection.setItems(specialList);
        initProductSpecialSection();
        // cpSpecialList and recommendList are still empty here, so ProductSpecialSection and
        // RecommendSection hide their recycler views until a reply fills them.
        productSpecialSection.setItems(cpSpecialList);
        initRecommendSection();
        recommendSection.setItems(recommendList);

        // 3、加载数据，刷新界面
        reload();
    }

    protected void releaseViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    private void initBanner() {
        bannerView = (ConvenientBanner) rootView.findViewById(R.id.adViewPager);
        indicatorView = (IndicatorView) rootView.findViewById(R.id.indicatorView);

        bannerView.setOnPageChangeListener(pageChangeListener); // 页切换侦听器
    }

    /**
     * imageList is adList itself, so an empty list gets one placeholder Advertisement and the
     * banner always has at least one page; with three saved ads the banner gets three pages and
     * the indicator a count of 3 with page 0 selected.
     */
    private void refreshBanner() {
        ArrayList<Advertisement> imageList = adList;
        if (imageList.isEmpty()) {
            imageList.add(new Advertisement()); // 添加ad占位0元素
        }

        bannerView.setPages(new BannerFactory(this), imageList);
        indicatorView.setCount(imageList.size(), 0);
    }

    /**
     * Creates the section only once; later calls keep the first instance.
     */
    private void initSpecialSection() {
        if (specialSection == null) {
            specialSection = new SpecialSection(this, rootView, specialClickListener);
        }
    }

    private void initProductSpecialSection() {
        if (productSpecialSection == null) {
            productSpecialSection = new ProductSpecialSection(this, rootView, productSpecialClickListener);
        }
    }

    private void initRecommendSection() {
        if (recommendSection == null) {
            recommendSection = new RecommendSection(this, rootView, productClickListener);
        }
    }

    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Each branch parses into a new list before touching the fragment's list, so a JSONException
     * from a missing data array propagates with the old items still shown; any status other than
     * 200 also keeps them.
     */
    @Override
    public void onResponse(int status, JSONObject json, String api, int requestId, Object tag) throws JSONException {
        if ("http://203.0.113.10/api/unneed/special/findSpecialList".equals(api)) {
            if (status == 200) {
                JSONArray arr = json.getJSONArray("data");
                ArrayList<ContentSpecial> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    list.add(new ContentSpecial(arr.optJSONObject(i)));
                }
                specialList.clear();
                specialList.addAll(list);
                specialSection.setItems(specialList);
            }
        } else if ("http://203.0.113.10/api/unneed/cpspecial/findSpecialList".equals(api)) {
            if (status == 200) {
                JSONArray arr = json.getJSONArray("data");
                ArrayList<ProductSpecial> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    list.add(new ProductSpecial(arr.optJSONObject(i)));
                }
                cpSpecialList.clear();
                cpSpecialList.addAll(list);
                productSpecialSection.setItems(cpSpecialList);
            }
        } else if ("http://203.0.113.10/api/unneed/product/list?limit=10&tuijian=1".equals(api)) {
            if (status == 200) {
                // The recommend reply nests its array one level deeper, under data and then rows.
                JSONArray arr = json.getJSONObject("data").getJSONArray("rows");
                ArrayList<Product> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    list.add(new Product(arr.optJSONObject(i)));
                }
                recommendList.clear();
                recommendList.addAll(list);
                recommendSection.setItems(recommendList);
            }
        } else if ("http://203.0.113.10/api/unneed/ad/adList?limit=%1$s&adType=1".equals(api)) {
            // Loading and refreshing end only in the ad branch, and before the status check, so a
            // failed ad reply still clears them.
            setLoading(false);
            setRefreshing(false);
            if (status == 200) {
                JSONArray arr = json.getJSONArray("data");
                ArrayList<Advertisement> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    list.add(new Advertisement(arr.optJSONObject(i))); // 广告 对象
                }
                // Saved before showing so the next initViews starts from these ads.
                Advertisement.saveGlobal(getActivity(), list);
                adList.clear();
                adList.addAll(list);
                refreshBanner();
            }
        }
    }

    /**
     * Each request passes the API string again as its second argument; onResponse compares its api
     * argument with these same strings, and for ads that is the unformatted template, while the
     * first argument has %1$s filled with 6.
     */
    @Override
    public void reload() {
        cancelRequests();
        // 1、内容专题
        request("http://203.0.113.10/api/unneed/special/findSpecialList",
                "http://203.0.113.10/api/unneed/special/findSpecialList");
        // 2、商品专题
        request("http://203.0.113.10/api/unneed/cpspecial/findSpecialList",
                "http://203.0.113.10/api/unneed/cpspecial/findSpecialList");
        // 3、推荐商品
        request("http://203.0.113.10/api/unneed/product/list?limit=10&tuijian=1",
                "http://203.0.113.10/api/unneed/product/list?limit=10&tuijian=1");
        // 4、广告
        request(String.format("http://203.0.113.10/api/unneed/ad/adList?limit=%1$s&adType=1", 6, 1),
                "http://203.0.113.10/api/unneed/ad/adList?limit=%1$s&adType=1");
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerView is null until initBanner runs, hence the checks here and in onPause.
        if (bannerView != null) {
            // Starts the banner auto-turning every 3000 ms; it is stopped again in onPause().
            bannerView.startTurning(3000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopTurning();
        }
    }

    /**
     * Dispatches by view id among the three shortcut buttons; both merchant buttons open
     * MerchantListActivity and differ only in the EXTRA_TYPE value.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_newOnsale:
                startActivity(new Intent(getActivity(), ProductNewOnSaleActivity.class));
                break;

            case R.id.btn_merchantDynamic: {
                Intent intent = new Intent(getActivity(), MerchantListActivity.class);
                intent.putExtra("EXTRA_TYPE", MerchantListType.dynamic);
                startActivity(intent);
            }
            break;

            case R.id.btn_nearbyMerchant: {
                Intent intent = new Intent(getActivity(), MerchantListActivity.class);
                intent.putExtra("EXTRA_TYPE", MerchantListType.nearby);
                startActivity(intent);
            }
            break;
        }
    }

}
