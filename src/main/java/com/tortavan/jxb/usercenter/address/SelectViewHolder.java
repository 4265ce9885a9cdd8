/*
 * Finds a row's text views and selection marker once and stores itself as the row's tag, which
 * SelectAdapter.getView casts back when it is handed a recycled row.
 */
package com.tortavan.jxb.usercenter.address;

import android.view.View;
import android.widget.TextView;

import com.tortavan.jxb.R;

class SelectViewHolder {
	TextView nameText;
	TextView phoneText;
	TextView addressText;
	TextView defaultText;
	View selectedView;

	public SelectViewHolder(View view) {
		this.nameText = ((TextView) view.findViewById(R.id.tv_name));
		this.phoneText = ((TextView) view.findViewById(R.id.tv_phone));
		this.addressText = ((TextView) view.findViewById(R.id.tv_address));
		this.defaultText = ((TextView) view.findViewById(R.id.tv_default));
		this.selectedView = view.findViewById(R.id.v_selected);

		view.setTag(this);
	}
}
