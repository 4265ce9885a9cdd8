/*
 * Caches the icon, name, price and count views of a product row and tags itself onto the row for
 * reuse.
 */
package com.tortavan.jxb.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.third.BabushkaText;
import com.tortavan.jxb.third.PriceFormatter;

class ProductViewHolder {
    ImageView icon;
    TextView name;
    BabushkaText price;
    TextView buyCount;

    public ProductViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.iv_productIcon);
        name = (TextView) view.findViewById(R.id.tv_productName);
        price = (BabushkaText) view.findViewById(R.id.tv_productPrice);
        buyCount = (TextView) view.findViewById(R.id.tv_productBuyCount);
        // Starts the price view at 0.0, so a fresh row shows a formatted price before any data is
        // bound.
        PriceFormatter.setPrice(view.getContext(), price, 0.0d, 1, "");
        view.setTag(this);
    }
}
