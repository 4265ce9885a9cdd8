/*
 * Holds the icon, name, price and view count views of one grid card for ProductGridAdapter.
 */
package com.tortavan.jxb.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.third.BabushkaText;
import com.tortavan.jxb.third.PriceFormatter;

class ProductGridViewHolder extends RecyclerView.ViewHolder {
  ImageView iconView;
  TextView nameView;
  BabushkaText priceView;
  TextView viewCountView;

  public ProductGridViewHolder(View itemView) {
    super(itemView);
    iconView = ((ImageView) itemView.findViewById(R.id.iv_icon));
    nameView = ((TextView) itemView.findViewById(R.id.tv_name));
    priceView = ((BabushkaText) itemView.findViewById(R.id.tv_price));
    viewCountView = ((TextView) itemView.findViewById(R.id.tv_viewNum));

    // Primes the price view with a zero price and an empty unit as soon as the card is created,
    // before any product is bound to it.
    PriceFormatter.setPrice(itemView.getContext(), priceView, 0.0, 1, "");
  }
}
