/*
 * Binds the manager activity's addresses list to rows, reading that list in place, so the activity
 * must call notifyDataSetChanged after every change to it.
 */
package com.tortavan.jxb.usercenter.address;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tortavan.jxb.R;
import com.tortavan.jxb.model.ShippingAddress;

class ManagerAdapter extends BaseAdapter {
	final UserAddressManagerActivity activity;

	ManagerAdapter(UserAddressManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.addresses.size();
	}

	public ShippingAddress getAddress(int position) {
		return (ShippingAddress) activity.addresses.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getAddress(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an address across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ManagerViewHolder holder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.activity_user_address_list_item, parent, false);
			holder = new ManagerViewHolder(convertView);
		} else {
			// A recycled row carries its holder as its tag, which the ManagerViewHolder
			// constructor set when the row was first inflated.
			holder = (ManagerViewHolder) convertView.getTag();
		}

		ShippingAddress address = getAddress(position);
		holder.nameText.setText(address.name);
		holder.phoneText.setText(address.phone);
		holder.addressText.setText(address.fullAddress);
		// 检查是否是默认地址
		if (address.isDefault) {
			holder.defaultText.setVisibility(View.VISIBLE);
			holder.selectedView.setVisibility(View.VISIBLE);
		} else {
			holder.defaultText.setVisibility(View.GONE);
			// INVISIBLE keeps the marker's space reserved in the row, while GONE removes the
			// default label's space entirely.
			holder.selectedView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
