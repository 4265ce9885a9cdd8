/*
 * Turns a tap on a banner page into navigation: ad type 1 opens the product detail screen and type
 * 2 the content detail screen, each with EXTRA_FROM 1 and the ad's acNum.
 */
package com.tortavan.jxb.home;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.R;
import com.tortavan.jxb.content.ContentDetailActivity;
import com.tortavan.jxb.model.Advertisement;
import com.tortavan.jxb.product.ProductDetailActivity;

class BannerClickListener implements View.OnClickListener
{
    final BannerViewHolder holder ;

    BannerClickListener(BannerViewHolder viewHolder)
    {
        holder = viewHolder ;
    }


    @Override
    public void onClick(View v)
    {
        // The tag is null until BannerViewHolder.bindAd has run for this view; a null ad, or any
        // type other than 1 or 2, leaves the tap with no effect.
        Advertisement ad = (Advertisement) v.getTag(R.id.ad) ;
        if (ad != null)
        {
            if (ad.getAdType() == 1)
            {
                Intent i = new Intent(holder.fragment.getActivity(), ProductDetailActivity.class);
                i.putExtra("EXTRA_FROM", 1);
                i.putExtra("EXTRA_ACNUM", ad.acNum);
                holder.fragment.startActivity(i) ;
            }
            else if (ad.getAdType() == 2)
            {
                Intent i = new Intent(holder.fragment.getActivity(), ContentDetailActivity.class);
                i.putExtra("EXTRA_FROM", 1);
                i.putExtra("EXTRA_ACNUM", ad.acNum);
                holder.fragment.startActivity(i);
            }

        }
    }
}
