/*
 * Caches the views of one order row, either a merchant header or a product row; findViewById gives
 * null for ids the inflated layout lacks, so only the matching fields are filled. It stores itself
 * as the view's tag so the adapter can reuse it when rows are recycled.
 */
package com.tortavan.jxb.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.third.BabushkaText;
import com.tortavan.jxb.third.PriceFormatter;

class OrderCreateItemHolder {
	public OrderCreateItemHolder(View view) {
		merchantName = (TextView) view.findViewById(R.id.tv_merchantName);
		productIcon = (ImageView) view.findViewById(R.id.iv_productIcon);
		productName = (TextView) view.findViewById(R.id.tv_productName);
		productPrice = ((BabushkaText) view.findViewById(R.id.tv_productPrice));
		buyCount = (TextView) view.findViewById(R.id.tv_productBuyCount);
		
		// Only product rows have a price view; it starts at a zero price until the adapter sets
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
}
