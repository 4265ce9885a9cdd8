/*
 * Binds each entry of the fragment's cart list to a recycled list row, showing name, price, count
 * and image. It reads the fragment's list on every call, so it always reflects the fragment's
 * current state. The two button listeners are created once and shared by all rows; each click
 * finds its item through the button's tag. Every data change also recomputes the fragment's
 * totals.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.CartItem;
import com.tortavan.jxb.third.PriceFormatter;
import com.tortavan.jxb.util.AppUtils;

class CartAdapter extends BaseAdapter {
    final ShoppingCartFragment fragment;

    /**
     * One listener instance serves every row, so it cannot hold a position and must read the item
     * from the clicked view's tag.
     */
    View.OnClickListener minusClickListener = new QuantityMinusListener(this);
    View.OnClickListener plusClickListener = new CartCountListener(this);

    CartAdapter(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public CartItem getItemAt(int position) {
        return (CartItem) fragment.cartItems.get(position);
    }

    @Override
    public int getCount() {
        return fragment.cartItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartItemHolder viewHolder = null;
        // A null convertView means no recycled row exists, so a new one is inflated and the shared
        // listeners are attached once. A recycled row already has listeners and only needs its
        // holder read back from the tag.
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.fragment_user_shopping_cart_list_item, parent, false);
            viewHolder = new CartItemHolder(convertView);
            viewHolder.decrementButton.setOnClickListener(minusClickListener);
            viewHolder.incrementButton.setOnClickListener(plusClickListener);
        } else {
            viewHolder = (CartItemHolder) convertView.getTag();
        }

        CartItem item = getItemAt(position);

        // Re-tagged on every bind, because a recycled row's buttons would otherwise still point at
        // the item it showed before.
        viewHolder.decrementButton.setTag(item);
        viewHolder.incrementButton.setTag(item);

        viewHolder.nameView.setText(item.productName);
        PriceFormatter.setPrice(fragment.getContext(), viewHolder.priceView, item.price, item.unit);
        // Concatenating with "" turns the int into text, so the CharSequence overload of setText
        // is used instead of the one that treats an int as a resource id.
        viewHolder.countView.setText("" + item.count);

        Glide.with(fragment).load(AppUtils.getImageUrlForView(viewHolder.icon, item.firstImage)).centerCrop().into(viewHolder.icon);

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Any refresh of the rows, including quantity changes and deletions, also updates the
        // count, price and checkout button.
        fragment.updateTotals();
    }

}
