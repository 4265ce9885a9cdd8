/*
 * Renders the entries held by OrderListFragment, each a header, a product line or a footer chosen
 * from its orderType and status. getView inflates the layout for that kind, binds its fields and
 * wires shared click listeners that learn which order they act on from the button's tag. Binding
 * the last entry asks the fragment for the next page.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Order;
import com.tortavan.jxb.util.AppUtils;

/**
 * 订单列表适配器
 */
class OrderListAdapter extends BaseAdapter {
	final OrderListFragment fragment;
	
	OrderListAdapter(OrderListFragment parent) {
		this.fragment = parent;
	}

	/**
	 * One listener per action serves every row, because the Order set as the button's tag tells it
	 * which row was tapped.
	 */
	View.OnClickListener evaluateClickListener = new EvaluateClickListener(this);
	View.OnClickListener cancelClickListener = new CancelOrderClickListener(this);
	View.OnClickListener payClickListener = new PayClickListener(this);

	public Order getOrder(int position) {
		return fragment.orders.get(position);
	}
	
	@Override
	public int getCount() {
		return fragment.orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover the five values getItemViewType returns, 0 to 4, or the list could hand back
		// a view of the wrong layout.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: orderType 3 with status 1 gives 3, the footer with pay and cancel, status 2
		// gives 4 and any other status 2; orderType 2 gives 1, a product line; every other
		// orderType gives 0, a header.
		Order order = getOrder(position);
		switch(order.orderType){
		case 2:
			return 1;
		case 3:
			if(order.status == 1) return 3;
			if(order.status == 2) return 4;
			return 2;
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
OrderItemViewHolder holder;
		
		// 直接使用ConvertView
		if (convertView == null) {
			// type is the layout kind passed to OrderItemViewHolder: 1 for the header, 2 for a
			// product and 3 for all three footer layouts.
			int type = 0;
			switch (getItemViewType(position)) {
			case 0:
				convertView = fragment.inflater.inflate(
						R.layout.fragment_user_order_list_item_head, parent,
						false);
				type = 1;
				break;
			case 1:
				convertView = fragment.inflater.inflate(
						R.layout.fragment_user_order_list_item_product, parent, false);
				type = 2;
				break;
			case 2:
				convertView = fragment.inflater.inflate(
						R.layout.fragment_user_order_list_item_foot, parent, false);
				type = 3;
				break;
			case 3:
				convertView = fragment.inflater.inflate(
						R.layout.fragment_user_order_list_item_foot_unpay, parent, false);
				type = 3;
				break;
			case 4:
				convertView = fragment.inflater.inflate(
						R.layout.fragment_user_order_list_item_foot_unreceive, parent, false);
				type = 3;
				break;
			default:
				type = 1;
				break;
			}
			holder = new OrderItemViewHolder(convertView, type);
		} else {
			// A recycled view comes from a row of the same view type, so its tag holds a holder
			// with the matching fields.
			holder = (OrderItemViewHolder) convertView.getTag();
		}
		
		Order order = getOrder(position);
		switch (getItemViewType(position)) {
		case 0// 商户名称 订单类型
			:{
				holder.merchantNameView.setText(order.franchiser.companyName);
				holder.orderStateView.setText(order.statusName);
			}
			break;
		case 1// 商品ID 价格 购买数量
			:{
				holder.productNameView.setText(order.productRow.name);
				holder.productPriceView.setText(String.format(
						fragment.getString(R.string.item_price), order.productRow.price));
				holder.productBuyCountView.setText(String.format("x%d",
						order.productRow.buyCount));
				holder.evaluateButton.setTag(order);
				holder.evaluateButton
						.setOnClickListener(evaluateClickListener);

				Glide.with(fragment)
						.load(AppUtils.getImageUrlForView(
									holder.productIconView,
									order.productRow.image)).centerCrop()
						.into(holder.productIconView);
			}
			break;
		case 2// 总共多少件商品 总价格
			:
			{
				holder.totalBuyCountView.setText(String.format("共%d件商品 合计:",
						order.totalCount));
				holder.allMoneyView.setText(String.format(
						fragment.getString(R.string.item_price), order.totalMoney));
			}
			break;
		case 3:{
			holder.totalBuyCountView.setText(String.format("共%d件商品 合计:",
					order.totalCount));
			holder.allMoneyView.setText(String.format(
					fragment.getString(R.string.item_price), order.totalMoney));
			// Tags are set on every bind because a recycled footer may now belong to a different
			// order.
			holder.payButton.setTag(order);
			holder.payButton.setOnClickListener(payClickListener);
			holder.cancelButton.setTag(order);
			holder.cancelButton.setOnClickListener(cancelClickListener);
		}
		break;
		case 4:{
			holder.totalBuyCountView.setText(String.format("共%d件商品 合计:",
					order.totalCount));
			holder.allMoneyView.setText(String.format(
					fragment.getString(R.string.item_price), order.totalMoney));
		}
		break;	
		}

		// Binding the last entry calls fragment.onConfirm to request the next page.
		if (position == fragment.orders.size() - 1) {
			// 加载更多
			fragment.onConfirm();
		}
		
		return convertView;
	}
}
