/*
 * Shared plus-button handler; reads the row's OrderProduct from the clicked view's tag and passes
 * it to OrderCreateAdapter.incrementCount.
 */
package com.tortavan.jxb.order;

import android.view.View;

import com.tortavan.jxb.model.OrderProduct;

class IncrementClickListener implements View.OnClickListener {
	IncrementClickListener(OrderCreateAdapter adapter) {
		this.adapter = adapter;
	}

	final OrderCreateAdapter adapter;

	@Override
	public void onClick(View view) {
		adapter.incrementCount((OrderProduct) view.getTag());
	}
}
