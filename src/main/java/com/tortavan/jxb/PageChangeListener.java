/*
 * Moves the ImagePagerActivity's page indicator to the selected page each time the pager selects a
 * new one.
 */
package com.tortavan.jxb;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    final ImagePagerActivity activity;


    PageChangeListener(ImagePagerActivity pagerActivity)
    {
        activity = pagerActivity;
    }


    @Override
    public void onPageSelected(int position)
    {
        activity.indicator.setSelect(position);
    }
}
