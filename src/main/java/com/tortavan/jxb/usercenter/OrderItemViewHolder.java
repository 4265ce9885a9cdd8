/*
 * Caches the child views of one row in an order list. Three kinds of row use it: the merchant
 * header, a product line and the order footer. Only the fields for the given viewType are looked
 * up; all others stay null. The holder stores itself as the view's tag so that a recycled view can
 * hand it back.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;

class OrderItemViewHolder {

    TextView merchantNameView;
    TextView orderStateView;
    ImageView productIconView;
    TextView productNameView;
    TextView productPriceView;
    TextView productBuyCountView;
    TextView evaluateButton;
    TextView totalBuyCountView;
    TextView allMoneyView;
    View menuLayout;
    TextView payButton;
    TextView cancelButton;

    // viewType: 1 = order header, 2 = product row, 3 = order footer
    public OrderItemViewHolder(View view, int viewType) {
        if (viewType == 1) {
            merchantNameView = (TextView) view.findViewById(R.id.tv_merchantName);
            orderStateView = (TextView) view.findViewById(R.id.tv_orderState);
        } else if (viewType == 2) {
            productIconView = (ImageView) view.findViewById(R.id.iv_productIcon);
            productNameView = (TextView) view.findViewById(R.id.tv_productName);
            productPriceView = (TextView) view.findViewById(R.id.tv_productPrice);
            productBuyCountView = (TextView) view.findViewById(R.id.tv_productBuyCount);
            // The evaluate button is looked up in both product rows and footer rows. Which layout
            // actually contains it decides whether the field is null for that row type.
            evaluateButton = (TextView) view.findViewById(R.id.btn_evaluate);
        } else if (viewType == 3) {
            totalBuyCountView = (TextView) view.findViewById(R.id.tv_totalBuyCount);
            allMoneyView = (TextView) view.findViewById(R.id.tv_allMoney);
            menuLayout = view.findViewById(R.id.menuLayout);
            payButton = (TextView) view.findViewById(R.id.btn_pay);
            cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
            evaluateButton = (TextView) view.findViewById(R.id.btn_evaluate);
        }
        // The view is tagged even for an unknown viewType, in which case the holder has all fields
        // null.
        view.setTag(this);
    }
}
