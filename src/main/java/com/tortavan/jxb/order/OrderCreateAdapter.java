/*
 * Lists OrderCreateFragment's orderInfo items, where String entries become merchant header rows
 * and the rest become product rows with minus and plus buttons. Each button carries its
 * OrderProduct as a tag, and one shared listener per direction routes clicks to decrementCount or
 * incrementCount. Those methods change the product's buyCount, keep orderInfo's allCount and
 * allPrice in step, redraw the rows and have the fragment redisplay the total.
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

class OrderCreateAdapter extends BaseAdapter {
	final OrderCreateFragment host;

	OrderCreateAdapter(OrderCreateFragment fragment) {
		host = fragment;
	}

	/**
	 * One instance per direction serves every row; which product was clicked comes from the view
	 * tag set in getView.
	 */
	View.OnClickListener decrementListener = new DecrementClickListener(this);

	View.OnClickListener incrementListener = new IncrementClickListener(this);

	/**
	 * The floor is 1: at buyCount 1 the click is ignored. Example: price 12.5 and count 3 give
	 * count 2, allCount lowered by 1 and allPrice lowered by 12.5.
	 */
	final void decrementCount(OrderProduct orderProduct) {
		if (orderProduct != null && orderProduct.buyCount > 1) {
			orderProduct.buyCount--;
			notifyDataSetChanged();
			host.orderInfo.allCount--;
			host.orderInfo.allPrice -= orderProduct.price;
			host.showPrice();
		}
	}

	/**
	 * No upper bound; each click adds one unit's price to allPrice and one to allCount.
	 */
	final void incrementCount(OrderProduct orderProduct) {
		if (orderProduct != null) {
			orderProduct.buyCount++;
			notifyDataSetChanged();
			host.orderInfo.allCount++;
			host.orderInfo.allPrice += orderProduct.price;
			host.showPrice();
		}
	}

	@Override
	public int getCount() {
		return host.orderInfo.items.size();
	}

	@Override
	public Object getItem(int position) {
		return host.orderInfo.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// String items are merchant headers, the rest are products
		Object item = getItem(position);
		if (item instanceof String) {
			return 0;
		}
		return 1;
	}

	@Override
	public View getView(int position, View localView, ViewGroup parent) {
		OrderItemHolder localItemHolder;
		if (localView == null) {
			switch (getItemViewType(position)) {
			case 0:
				localView = host.inflater.inflate(R.layout.activity_order_create_item_head, parent, false);
				break;
			case 1:
				localView = host.inflater.inflate(R.layout.activity_order_create_item, parent, false);
				break;
			default:
				break;
			}
			// The holder looks up views for both row kinds; ids absent from this layout stay null.
			// It tags itself onto the view for reuse.
			localItemHolder = new OrderItemHolder(localView);
		} else {
			// With two declared view types, ListView hands back only a view of the same type, so
			// the tag holds a matching holder.
			localItemHolder = (OrderItemHolder) localView.getTag();
		}
		Object item = getItem(position);
		switch (getItemViewType(position)) {
		case 0:
			localItemHolder.merchantName.setText(item.toString());
			break;
		case 1:
			OrderProduct orderProduct = ((OrderProduct) item);
			// Tags are reset on every bind because a recycled row may now show a different
			// product.
			localItemHolder.decrementButton.setTag(orderProduct);
			localItemHolder.incrementButton.setTag(orderProduct);
			localItemHolder.decrementButton.setOnClickListener(OrderCreateAdapter.this.decrementListener);
			localItemHolder.incrementButton.setOnClickListener(OrderCreateAdapter.this.incrementListener);
			localItemHolder.productName.setText(orderProduct.name);
			localItemHolder.buyCount.setText(String.format("x%d", orderProduct.buyCount));
			localItemHolder.quantityView.setText(orderProduct.buyCount + "");
			PriceFormatter.setPrice(host.getContext(), localItemHolder.productPrice, orderProduct.price, orderProduct.unitName);
			Glide.with(host).load(AppUtils.getImageUrlForView(localItemHolder.productIcon, orderProduct.image)).centerCrop()
					.into(localItemHolder.productIcon);
			break;
		default:
			break;
		}
		return localView;
	}
}
