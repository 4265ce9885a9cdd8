/*
 * Lists the products of OrderDetailActivity's orderDetail, one row per product with name, price,
 * quantity and image. getCount returns 0 while orderDetail or its product list is null, so the
 * list can be attached before the detail arrives.
 */
package com.tortavan.jxb.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.OrderProduct;
import com.tortavan.jxb.third.PriceFormatter;
import com.tortavan.jxb.util.AppUtils;

class OrderDetailAdapter extends BaseAdapter {
	OrderDetailAdapter(OrderDetailActivity activity) {
		this.host = activity;
	}

	final OrderDetailActivity host;

	/**
	 * Casts the entry to OrderProduct; callers pass positions below getCount.
	 */
	public OrderProduct getOrderItem(int index) {
		return (OrderProduct) host.orderDetail.products.get(index);
	}

	@Override
	public int getCount() {
		return host.orderDetail != null && host.orderDetail.products != null ? host.orderDetail.products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getOrderItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder productviewholder;
		if (convertView == null) {
			// Single row type, so any recycled view carries a ProductViewHolder in its tag.
			convertView = host.inflater.inflate(R.layout.activity_order_detail_item, parent, false);
			productviewholder = new ProductViewHolder(convertView);
		} else {
			productviewholder = (ProductViewHolder) convertView.getTag();
		}
		OrderProduct orderproduct = getOrderItem(position);
		productviewholder.name.setText(orderproduct.name);
		// Prices are formatted with the application context.
		PriceFormatter.setPrice(host.getApplicationContext(), productviewholder.price,
				orderproduct.price, orderproduct.unitName);
		productviewholder.buyCount.setText(String.format("x%d", orderproduct.buyCount));
		// Glide is bound to the activity, so loads follow its lifecycle.
		Glide.with(host).load(AppUtils.getImageUrlForView(productviewholder.icon, orderproduct.image)).centerCrop()
				.into(productviewholder.icon);
		return convertView;
	}
}
