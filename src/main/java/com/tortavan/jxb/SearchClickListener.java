/*
 * Dispatches the main activity's search-related clicks by view id. One id only shows a toast. One
 * opens category search through the fragment tagged "tab2", so that fragment receives the result.
 * One starts product search directly from the activity. Any other id does nothing.
 */
package com.tortavan.jxb;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tortavan.jxb.product.ProductCategorySearchActivity;
import com.tortavan.jxb.product.ProductSearchActivity;

class SearchClickListener implements View.OnClickListener {

    final MainActivity activity;

    SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_search: {
                activity.showToast("搜索");
                break;
            }
            case R.id.action_category_search_product: {
                //搜索分类
                Fragment marketTab = activity.getSupportFragmentManager().findFragmentByTag("tab2");
                // If no fragment tagged "tab2" has been added yet, the click is ignored and no
                // search screen opens.
                if (marketTab != null) {
                    Intent intent = new Intent(activity, ProductCategorySearchActivity.class);
                    // Started from the fragment rather than the activity, so the result for
                    // request code 101 is delivered to that fragment's onActivityResult.
                    marketTab.startActivityForResult(intent, 101);
                }
                break;
            }
            case R.id.action_search_product: {
                //搜索商品
                Intent intent = new Intent(activity, ProductSearchActivity.class);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
