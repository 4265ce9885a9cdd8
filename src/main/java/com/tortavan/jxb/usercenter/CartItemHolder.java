/*
 * Finds the views of one cart row once, gives the price view a zero value, and stores itself as
 * the root view's tag so later binding can fetch it from the row instead of searching the view
 * tree again.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.third.BabushkaText;
import com.tortavan.jxb.third.PriceFormatter;

class CartItemHolder {
    ImageView icon;
    TextView nameView;
    BabushkaText priceView;
    TextView countView;
    ImageView decrementButton;
    ImageView incrementButton;

    public CartItemHolder(View root) {
        icon = (ImageView) root.findViewById(R.id.iv_icon);
        nameView = (TextView) root.findViewById(R.id.tv_name);
        priceView = (BabushkaText) root.findViewById(R.id.tv_price);
        countView = (TextView) root.findViewById(R.id.tv_count);
        decrementButton = (ImageView) root.findViewById(R.id.iv_decrement);
        incrementButton = (ImageView) root.findViewById(R.id.iv_increment);
        // The price is set to 0.0 with a multiplier of 1 and an empty suffix before any item is
        // bound.
        PriceFormatter.setPrice(root.getContext(), priceView, 0.0, 1, "");
        root.setTag(this);
    }
}
