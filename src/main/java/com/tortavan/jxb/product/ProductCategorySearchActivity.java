/*
 * Two-pane category picker: the left list holds the categories and the right list holds the
 * entries loaded for a chosen one. initViews hides the content, shows the loading state and calls
 * loadCategories; that reply fills the left adapter and reveals the content, or shows the blank
 * layout with a retry listener. loadSubcategories asks for the entries under a given option, and
 * its reply hides the small progress view and adds them to the right adapter. Both requests share
 * one URL template and are told apart by their tags, while the chosen positions sit in
 * selectedCategoryPos and selectedSubPos.
 */
package com.tortavan.jxb.product;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.FilterOption;
import com.tortavan.jxb.ui.BackActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类搜索
 */
public class ProductCategorySearchActivity extends BackActivity {

    /**
     * The pid parameter picks whose entries are returned; the left list is requested with an empty
     * pid.
     */
    private static final String URL_TYPE_INFO = "http://203.0.113.10/api/unneed/product/getTypeInfo?pid=%s";
    private static final String TAG_SUBCATEGORYS = "TAG_SUBCATEGORYS";
    private static final String TAG_CATEGORYS = "TAG_CATEGORYS";
    View blankLayout;
    CategoryChildAdapter subcategoryAdapter;
    View subcategoryProgress;
    CategoryParentAdapter categoryAdapter;
    FilterOption selectedCategory;
    private ListView categoryListView;
    private ListView subcategoryListView;
    private View contentLayout;
    /**
     * Both start at 0; index 0 of each loaded list is the All entry.
     */
    int selectedCategoryPos = 0;
    int selectedSubPos = 0;
    View.OnClickListener retryListener = new CategoryRetryListener(this);
    AdapterView.OnItemClickListener categoryItemListener = new CategoryParentItemClickListener(this);
    AdapterView.OnItemClickListener subcategoryItemListener = new CategoryChildItemClickListener(this);

    void loadSubcategories(FilterOption opt) {
        String url = String.format(URL_TYPE_INFO, opt.id);
        request(url, TAG_SUBCATEGORYS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    final void loadCategories() {
        // Formatting with an empty string sends the pid parameter with no value.
        String url = String.format(URL_TYPE_INFO, "");
        request(url, TAG_CATEGORYS);
    }

    @Override
    public void onResponse(int error_code, JSONObject response, String tag, int requestId, Object extra) throws JSONException {

        if (TAG_CATEGORYS.equals(tag)) {
            hideLoading();
            if (error_code == 200) {
                ArrayList cats = new ArrayList();
                JSONArray array = response.getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        FilterOption opt = new FilterOption(array.getJSONObject(i));
                        cats.add(opt);
                    }
                }
                // The All option goes in at index 0 after parsing, so n server entries give n+1
                // rows and the count passed to ListStateHelper is at least 1 even for an empty
                // array.
                cats.add(0, FilterOption.createAll());
                categoryAdapter.clear();
                categoryAdapter.addAll(cats);
                ListStateHelper.update(cats.size(), true, blankLayout, retryListener);
                // The content stays invisible from initViews until this first successful load.
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                handleError(error_code, response);
                // Zero rows and false mark the load as failed, with retryListener passed so the
                // user can try again.
                ListStateHelper.update(0, false, blankLayout, retryListener);
            }
        } else if (TAG_SUBCATEGORYS.equals(tag)) {
            // Hidden after success and error alike.
            subcategoryProgress.setVisibility(View.INVISIBLE);
            if (error_code == 200) {
                ArrayList cats = new ArrayList();
                JSONArray array = response.getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        FilterOption opt = new FilterOption(array.getJSONObject(i));
                        cats.add(opt);
                    }
                }
                // Same All-first layout as the category list, so an empty reply still yields a
                // one-row list.
                cats.add(0, FilterOption.createAll());
                subcategoryAdapter.addAll(cats);
            } else {
                // error
                handleError(error_code, response);
            }
        }
    }

    @Override
    protected void initViews() {
        ArrayList categoryDatas = new ArrayList();
        blankLayout = findViewById(R.id.blankLayout);
        contentLayout = findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.INVISIBLE);
        categoryListView = (ListView) findViewById(R.id.categoryListView);
        categoryAdapter = new CategoryParentAdapter(this, this);
        // categoryDatas is empty here, so the adapter has no rows until the categories reply
        // arrives.
        categoryAdapter.addAll(categoryDatas);
        categoryListView.setAdapter(categoryAdapter);
        subcategoryProgress = findViewById(R.id.subcategoryProgressBar);
        subcategoryProgress.setVisibility(View.INVISIBLE);
        subcategoryListView = (ListView) findViewById(R.id.subcategoryListView);
        subcategoryAdapter = new CategoryChildAdapter(this, this);
        subcategoryListView.setAdapter(subcategoryAdapter);
        categoryListView.setOnItemClickListener(categoryItemListener);
        subcategoryListView.setOnItemClickListener(subcategoryItemListener);
        ListStateHelper.reset(blankLayout);
        showLoading();
        loadCategories();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_category_search;
    }

    @Override
    protected void initData() {

    }
}
