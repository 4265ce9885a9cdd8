/*
 * Supplies ConvenientBanner with page holders: each createHolder call returns a fresh
 * BannerViewHolder tied to the same HomeFragment, which it uses for clicks and image loading.
 */
package com.tortavan.jxb.home;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

class BannerFactory implements CBViewHolderCreator {

    final HomeFragment fragment;

    BannerFactory(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object createHolder() {
        return createViewHolder();
    }

    public BannerViewHolder createViewHolder()
    {
        return new BannerViewHolder(fragment);
    }

}
