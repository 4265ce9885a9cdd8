package com.tortavan.jxb.home;

import com.bigkoo.convenientbanner.b.a_2;

/**
 * Supplies a new BannerViewHolder for each banner page, each bound to the owning fragment.
 */
class BannerFactory implements a_2 {

    final HomeFragment fragment;

    BannerFactory(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object a() {
        return createViewHolder();
    }

    public BannerViewHolder createViewHolder()
    {
        return new BannerViewHolder(fragment);
    }

}
