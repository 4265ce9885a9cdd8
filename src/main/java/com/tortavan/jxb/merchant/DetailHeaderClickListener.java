/*
 * Click handler for the merchant detail header whose onClick does nothing. Registering it makes
 * the header view clickable.
 */
package com.tortavan.jxb.merchant;

import android.view.View;

class DetailHeaderClickListener implements View.OnClickListener {

	final MerchantDetailActivity activity;

	DetailHeaderClickListener(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// clicks on the header do nothing
	}
}
