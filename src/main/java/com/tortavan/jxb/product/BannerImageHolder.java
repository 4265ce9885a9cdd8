package com.tortavan.jxb.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.util.AppUtils;

/**
 * Image holder for the banner; one instance owns one ImageView, created in createView(Context) and filled
 * by the bind call.
 */
class BannerImageHolder implements Holder {
    final ProductDetailActivity activity;
    private ImageView image;

    BannerImageHolder(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(Context context) {
        // The view is built from the activity, not the passed context, so it lives as long as that
        // activity.
        image = new ImageView(this.activity);
        // The placeholder background stays visible until the loaded image covers it.
        image.setBackgroundResource(R.drawable.ic_default_image);
        image.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the banner, ignoring aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        // Data must be a String URL; any other type throws ClassCastException here.
        loadImage(context, position, (String) data);
    }

    /**
     * Uses the image field, so createView(Context) must have run first or the load targets null.
     */
    public void loadImage(Context context, int position, String imageUrl) {
        Glide.with(this.activity)
                .load(AppUtils.getImageUrlForView(image, imageUrl))
                .skipMemoryCache(false)
                .centerCrop().crossFade().into(image);
    }
}
