/*
 * Supplies the product detail banner with its page holders; each createHolder call builds a new
 * BannerImageHolder bound to the detail activity.
 */
package com.tortavan.jxb.product;

class DetailBannerFactory implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    final ProductDetailActivity activity;

    DetailBannerFactory(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object createHolder() {
        return createBannerView();
    }

    public BannerImageHolder createBannerView() {
        return new BannerImageHolder(activity);
    }
}
