/*
 * Runs when the user confirms deletion in the dialog opened by a long press on a cart row. It
 * shows the waiting indicator and posts the cart item's id to the delete endpoint. The fragment's
 * response handler removes the item from the list when this request succeeds.
 */
package com.tortavan.jxb.usercenter;

import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.CartItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ItemLongClickListener outerListener;
    final CartItem cartItem;

    DeleteConfirmListener(ItemLongClickListener itemLongClickListener, CartItem cartItem) {
        outerListener = itemLongClickListener;
        this.cartItem = cartItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outerListener.fragment.showProgress(R.string.waiting);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", cartItem.itemId);
        // The second URL is the key the response handler matches on. The CartItem is passed as arg
        // so that the success branch can remove that exact object from the list.
        outerListener.fragment.post("http://203.0.113.10/api/unneed/order/shoppingcart/delete", requestParams,
                "http://203.0.113.10/api/unneed/order/shoppingcart/delete", -1, cartItem);
    }
}
