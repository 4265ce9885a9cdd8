/*
 * Caches the image, name, price, view-count and recommend-flag views of one product cell in a
 * special, found by id when the holder is built, so binding only sets values.
 */
package com.tortavan.jxb.product.special;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.third.BabushkaText;
import com.tortavan.jxb.third.PriceFormatter;

class SpecialProductHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    TextView nameView;
    BabushkaText priceView;
    TextView viewCountView;
    TextView recommendFlag;

    public SpecialProductHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        priceView = (BabushkaText) itemView.findViewById(R.id.tv_price);
        viewCountView = (TextView) itemView.findViewById(R.id.tv_viewNum);
        recommendFlag = (TextView) itemView.findViewById(R.id.tv_flagRecommend);

        // Seeds the price view with a zero price through the five-argument overload.
        // SpecialProductAdapter later writes the real price with the four-argument overload.
        PriceFormatter.setPrice(itemView.getContext(), priceView, 0.0, 1, "");
    }
}
