/*
 * Read-only counterpart for CartOrderCreateFragment: lists order.items, drawing String entries as
 * merchant headers and the rest as OrderProduct rows with name, quantity, price and image, reusing
 * rows through OrderCreateItemHolder.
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

class OrderCreateItemAdapter extends BaseAdapter {

	OrderCreateItemAdapter(CartOrderCreateFragment fragment) {
		this.host = fragment;
	}

	final CartOrderCreateFragment host;

	@Override
	public int getCount() {
		// Reads order without a null check; the fragment attaches this adapter only after the
		// generate response sets order.
		return host.order.items.size();
	}

	@Override
	public Object getItem(int position) {
		return host.order.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep header and product layouts from being recycled into each other.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// String items are merchant headers, the rest are products
		Object item = getItem(position);
		if (item instanceof String) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup root) {
		OrderCreateItemHolder holder;
		if (view == null) {
			switch (getItemViewType(position)) {
			case 0:
				view = host.inflater.inflate(R.layout.activity_order_create_item_head, root, false);
				break;
			case 1:
				view = host.inflater.inflate(R.layout.activity_order_create_item_2, root, false);
				break;
			default:
				break;
			}
			// The holder stores itself as the view's tag, which the else branch reads back for
			// recycled rows.
			holder = new OrderCreateItemHolder(view);
		} else {
			holder = (OrderCreateItemHolder) view.getTag();
		}
		Object item = getItem(position);
		switch (getItemViewType(position)) {
		case 0:
			holder.merchantName.setText(item.toString());
			break;
		case 1:
			OrderProduct product = ((OrderProduct) item);
			holder.productName.setText(product.name);
			holder.buyCount.setText(String.format("x%d", product.buyCount));
			PriceFormatter.setPrice(host.getContext(), holder.productPrice, product.price, product.unitName);
			// Glide is bound to the fragment, so image loads follow its lifecycle.
			Glide.with(host).load(AppUtils.getImageUrlForView(holder.productIcon, product.image)).centerCrop().into(holder.productIcon);
			break;
		default:
			break;
		}
		return view;
	}

}
