/*
 * Caches the child views of one product row so getView avoids repeated lookups. The constructor
 * stores itself as the row's tag, and MerchantProductAdapter reads that tag back for recycled
 * rows.
 */
package com.tortavan.jxb.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.third.BabushkaText;

class ProductViewHolder {
	ImageView icon;
	TextView flagRecommend;
	TextView name;
	TextView merchantName;
	BabushkaText price;
	TextView viewNum;

	public ProductViewHolder(View view) {
		this.icon = (ImageView) view.findViewById(R.id.iv_icon);
		this.flagRecommend = (TextView) view.findViewById(R.id.tv_flagRecommend);
		this.name = (TextView) view.findViewById(R.id.tv_name);
		this.merchantName = (TextView) view.findViewById(R.id.tv_merchantName);
		// The layout's price view must be a BabushkaText, or this cast throws.
		this.price = (BabushkaText) view.findViewById(R.id.tv_price);
		this.viewNum = (TextView) view.findViewById(R.id.tv_viewNum);
		// Without this tag, a recycled row would hand a null holder to the adapter.
		view.setTag(this);
	}
}
