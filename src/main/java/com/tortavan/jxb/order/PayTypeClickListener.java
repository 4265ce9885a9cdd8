/*
 * Click handler for the footer's pay-type button; it just opens OrderCreateFragment's pay-type
 * dialog.
 */
package com.tortavan.jxb.order;

import android.view.View;

class PayTypeClickListener implements View.OnClickListener {
    final OrderCreateFragment fragment;

    PayTypeClickListener(OrderCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPayTypeDialog();
    }
}
