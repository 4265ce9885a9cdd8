package com.tortavan.jxb.product;

import android.support.v4.view.dq;

class DetailBannerPageListener extends dq {

    final ProductDetailActivity activity;
    DetailBannerPageListener(ProductDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void b(int i) {
        // This keeps the indicator in step with the banner page now showing.
        activity.indicatorView.setSelect(i);
    }
}
