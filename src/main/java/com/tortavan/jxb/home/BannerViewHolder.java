/*
 * One banner page: createView builds a full-size ImageView with a BannerClickListener, and
 * UpdateUI binds an Advertisement to it. A holder keeps one imageView, so createView must run
 * before any bind.
 */
package com.tortavan.jxb.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Advertisement;

class BannerViewHolder implements com.bigkoo.convenientbanner.holder.Holder {

    final HomeFragment fragment;
    private ImageView imageView;

    BannerViewHolder(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createView(Context context)
    {
        imageView = new ImageView(fragment.getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new BannerClickListener(this));
        return imageView;
    }

    public void bindAd(Context context, int position, Advertisement ad) {

        // BannerClickListener reads the ad back from this R.id.ad tag, so the tag must be set on
        // every bind for a reused page to open the ad it now shows.
        imageView.setTag(R.id.ad, ad);

        Glide.with(fragment) .load(ad.advertisementUrl) // 地址
                .skipMemoryCache(false)
                .centerCrop()
                .crossFade()
                .into(imageView); // 加载到图像到imageView
    }

    @Override
    public void UpdateUI(Context context, int position, Object ad)
    {
        bindAd(context, position, (Advertisement) ad) ;
    }

}
