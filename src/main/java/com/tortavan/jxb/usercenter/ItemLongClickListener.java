/*
 * Turns a long press on a cart row into a delete confirmation dialog. That dialog's confirm
 * listener carries the pressed item.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;
import android.widget.AdapterView;

import com.tortavan.jxb.model.CartItem;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ShoppingCartFragment fragment;

    ItemLongClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final CartItem cartItem = (CartItem) fragment.cartItems.get(position);
        fragment.showConfirmDialog("提示", "确认要删除该商品吗？", new DeleteConfirmListener(this, cartItem));
        // Returning true consumes the long press, so the normal item click does not also fire and
        // open the product page.
        return true;
    }
}
