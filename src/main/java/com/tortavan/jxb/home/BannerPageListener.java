/*
 * Keeps the banner's IndicatorView in step with paging by passing each selected page index to
 * setSelect; HomeFragment.initBanner registers it after finding the indicator.
 */
package com.tortavan.jxb.home;

import android.support.v4.view.ViewPager;

class BannerPageListener extends ViewPager.SimpleOnPageChangeListener {

    final HomeFragment fragment;

    BannerPageListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int page)
    {
        fragment.indicatorView.setSelect(page);
    }

}
