package com.tortavan.jxb.home;

import android.support.v4.view.dq;

class BannerPageListener extends dq {

    final HomeFragment fragment;

    BannerPageListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(int page)
    {
        // Keeps the dot indicator in step with the visible banner page.
        fragment.indicatorView.setSelect(page);
    }

}
