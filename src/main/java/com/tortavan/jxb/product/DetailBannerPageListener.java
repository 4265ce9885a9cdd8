/*
 * Keeps the detail page's indicator in step with the banner by selecting the indicator entry for
 * each newly selected page index.
 */
package com.tortavan.jxb.product;

import android.support.v4.view.ViewPager;

class DetailBannerPageListener extends ViewPager.SimpleOnPageChangeListener {

    final ProductDetailActivity activity;
    DetailBannerPageListener(ProductDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageSelected(int i) {
        activity.indicatorView.setSelect(i);
    }
}
