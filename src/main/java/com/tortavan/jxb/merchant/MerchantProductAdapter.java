/*
 * Builds product rows for MerchantDetailActivity from its products list, recycling views through a
 * ProductViewHolder stored in each view's tag. Each row shows name, supplier name, a formatted
 * price with unit, view count, a recommended flag and the product image loaded with Glide.
 * Positions here count products only, because the ListView wraps this adapter when a header is
 * present.
 */
package com.tortavan.jxb.merchant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.third.PriceFormatter;
import com.tortavan.jxb.util.AppUtils;

class MerchantProductAdapter extends BaseAdapter {
	final MerchantDetailActivity activity;
	
	MerchantProductAdapter(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Product getProduct(int position) {
		return activity.products.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row's holder tags itself onto the view, so a recycled convertView gives it back
		// below.
		ProductViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.activity_product_list_item, parent, false);
			holder = new ProductViewHolder(convertView);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		Product product = getProduct(position);
		holder.name.setText(product.name);
		holder.merchantName.setText(product.supplierName);
		PriceFormatter.setPrice(activity, holder.price, product.price, 1,
				product.unitName);
		// The view count is formatted into the view_num string resource.
		holder.viewNum.setText(String.format(activity.getString(R.string.view_num),
				product.viewNum));
		// INVISIBLE rather than GONE keeps the flag's space, so rows keep the same layout whether
		// or not a product is recommended.
		holder.flagRecommend.setVisibility(product.recommended? View.VISIBLE : View.INVISIBLE);
		Glide.with(activity)
				.load(AppUtils.getImageUrlForView(holder.icon,
						product.image)).centerCrop().into(holder.icon);
		// reaching the last row loads the next page
		if (position == activity.products.size() - 1) {
			activity.onConfirm();
		}
		return convertView;
	}

};
