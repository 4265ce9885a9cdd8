/*
 * Applies the pay-type dialog choice to OrderCreateFragment, storing the code later posted as
 * payType and updating the footer label.
 */
package com.tortavan.jxb.order;

import android.content.DialogInterface;

import com.tortavan.jxb.R;

class PayTypeDialogListener implements DialogInterface.OnClickListener {
    final OrderCreateFragment fragment;

    PayTypeDialogListener(OrderCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 maps to code 3 and index 1 to code 4, following the order of R.array.pay_types;
        // any other index leaves the choice unchanged.
        if (which == 0) {
            fragment.payType = 3;
            fragment.payTypeView.setText(R.string.pay_type_alipay);
        } else if (which == 1) {
            fragment.payType = 4;
            fragment.payTypeView.setText(R.string.pay_type_wxpay);
        }
    }
}
