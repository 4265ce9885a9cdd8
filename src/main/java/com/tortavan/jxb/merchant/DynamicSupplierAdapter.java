/*
 * Supplies rows for MerchantDynamicFragment's list by reading the fragment's suppliers list
 * directly, so the fragment must call notifyDataSetChanged after it changes that list. Rows reuse
 * recycled views through a SupplierViewHolder kept in the view's tag. Each row shows name,
 * address, phone, three capped counts and the license image loaded with Glide. Drawing the last
 * row asks the fragment for the next page.
 */
package com.tortavan.jxb.merchant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Company;
import com.tortavan.jxb.util.AppUtils;

class DynamicSupplierAdapter extends BaseAdapter {
	final MerchantDynamicFragment fragment;
	
	DynamicSupplierAdapter(MerchantDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.suppliers.size();
	}

	@Override
	public Object getItem(int position) {
		return getSupplier(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Company getSupplier(int position) {
		return fragment.suppliers.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row's holder tags itself onto the view, which is how a recycled convertView gives
		// the holder back below.
		SupplierViewHolder holder = null;
		if (convertView == null) {
			convertView = fragment.inflater.inflate(
					R.layout.fragment_merchant_list_item, parent, false);
			holder = new SupplierViewHolder(convertView);
		} else {
			holder = (SupplierViewHolder) convertView.getTag();
		}
		Company supplier = getSupplier(position);
		holder.name.setText(supplier.companyName);
		holder.address.setText(supplier.fullAddress);
		holder.phone.setText(supplier.phone);
		// Each of the three counts goes through AppUtils.formatCapped with 999 and is then put
		// into its label format string.
		holder.collectNum.setText(String.format("收藏%s",
				AppUtils.formatCapped(supplier.favoritesNum,
						999)));
		holder.evaluateNum.setText(String.format("评价%s",
				AppUtils.formatCapped(supplier.evaluateNum,
						999)));
		holder.viewNum.setText(String.format("浏览量%s",
				AppUtils.formatCapped(supplier.viewNum,
						999)));
		Glide.with(fragment)
				.load(AppUtils
						.getImageUrlForView(holder.icon, supplier.license))
				.centerCrop().into(holder.icon);
		// reaching the last row loads the next page
		if (position == fragment.suppliers.size() - 1) {
			fragment.onConfirm();
		}
		return convertView;
	}

};
