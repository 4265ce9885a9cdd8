/*
 * Caches the seven child views of one supplier row. The constructor stores itself as the row's
 * tag, and DynamicSupplierAdapter reads that tag back when a view is recycled.
 */
package com.tortavan.jxb.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;

class SupplierViewHolder {
	ImageView icon;
	TextView name;
	TextView address;
	TextView phone;
	TextView collectNum;
	TextView evaluateNum;
	TextView viewNum;

	public SupplierViewHolder(View view) {
		this.icon = (ImageView) view.findViewById(R.id.iv_icon);
		this.name = (TextView) view.findViewById(R.id.tv_name);
		this.address = (TextView) view.findViewById(R.id.tv_address);
		this.phone = (TextView) view.findViewById(R.id.tv_phone);
		this.collectNum = (TextView) view.findViewById(R.id.tv_collectNum);
		this.evaluateNum = (TextView) view.findViewById(R.id.tv_evaluateNum);
		this.viewNum = (TextView) view.findViewById(R.id.tv_viewNum);
		// Without this tag, a recycled row would give the adapter a null holder and its first
		// field access would fail.
		view.setTag(this);
	}
}
