package com.tortavan.jxb.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.h_2;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Advertisement;

class BannerViewHolder implements com.bigkoo.convenientbanner.b.b_2 {

    final HomeFragment fragment;
    private ImageView imageView;

    BannerViewHolder(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View a(Context context)
    {
        imageView = new ImageView(fragment.d());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each page view gets its own listener, which reads the ad from the view tag at click
        // time.
        imageView.setOnClickListener(new BannerClickListener(this));
        return imageView;
    }

    public void bindAd(Context context, int position, Advertisement ad) {

        // The ad is stored under R.id.ad so the click listener can read it; the placeholder ad is
        // stored too.
        imageView.setTag(R.id.ad, ad);

        h_2.a(fragment) .a(ad.advertisementUrl) // 地址
                .a(false)
                .a()
                .c()
                .a(imageView); // 加载到图像到imageView
    }

    @Override
    public void a(Context context, int position, Object ad)
    {
        bindAd(context, position, (Advertisement) ad) ;
    }

}
