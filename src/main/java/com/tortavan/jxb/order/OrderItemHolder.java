/*
 * Caches views for OrderCreateAdapter's rows, covering both the merchant header and the product
 * row with its quantity controls; ids missing from the inflated layout leave their fields null.
 * The holder tags itself onto the view so getView can fetch it when ListView recycles the row.
 */
package com.tortavan.jxb.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.third.BabushkaText;
import com.tortavan.jxb.third.PriceFormatter;

class OrderItemHolder {
	public OrderItemHolder(View view) {
		merchantName = (TextView) view.findViewById(R.id.tv_merchantName);
		productIcon = (ImageView) view.findViewById(R.id.iv_productIcon);
		productName = (TextView) view.findViewById(R.id.tv_productName);
		productPrice = ((BabushkaText) view.findViewById(R.id.tv_productPrice));
		buyCount = (TextView) view.findViewById(R.id.tv_productBuyCount);
		decrementButton = (ImageView) view.findViewById(R.id.iv_decrement);
		quantityView = (TextView) view.findViewById(R.id.tv_quantity);
		incrementButton = (ImageView) view.findViewById(R.id.iv_increment);

		// Only product rows have a price view; it is primed with a zero price before getView sets
		// the real one.
		if (productPrice != null) {
			PriceFormatter.setPrice(view.getContext(), productPrice, 0.0, 1, "");
		}

		view.setTag(this);
	}

	TextView merchantName;

	ImageView productIcon;

	TextView productName;

	BabushkaText productPrice;

	TextView buyCount;

	/**
	 * getView gives these buttons the row's OrderProduct as a tag and attaches the adapter's
	 * shared listeners.
	 */
	ImageView decrementButton;

	TextView quantityView;

	ImageView incrementButton;
}
