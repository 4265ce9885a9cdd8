/*
 * Feeds MerchantNearbyFragment's suppliers list to a ListView, with rows inflated by the
 * fragment's own inflater. Each row shows a merchant's name, address, phone and three counters,
 * plus a license image loaded with Glide. Recycled rows get their views back through the
 * ViewHolder tag. Binding the final row calls the fragment's onConfirm.
 */
package com.tortavan.jxb.merchant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Company;
import com.tortavan.jxb.util.AppUtils;

class MerchantAdapter extends BaseAdapter {
    final MerchantNearbyFragment fragment;

    MerchantAdapter(MerchantNearbyFragment fragment) {
        this.fragment = fragment;
    }

    public Company getMerchant(int position) {
        // No copy is kept: positions index the fragment's live list, so getCount and getItem
        // follow every change to suppliers.
        return fragment.suppliers.get(position);
    }

    @Override
    public int getCount() {
        return fragment.suppliers.size();
    }

    @Override
    public Object getItem(int position) {
        return getMerchant(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when suppliers is reordered or refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row. The new ViewHolder tags itself onto the view,
        // which is what lets the else branch read it back.
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.fragment_merchant_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Company data = getMerchant(position);
        viewHolder.name.setText(data.companyName);
        viewHolder.address.setText(data.fullAddress);
        viewHolder.phone.setText(data.phone);
        viewHolder.collectNum.setText(String.format("收藏%s", AppUtils.formatCapped(data.favoritesNum, 999)));
        viewHolder.evaluateNum.setText(String.format("评价%s", AppUtils.formatCapped(data.evaluateNum, 999)));
        viewHolder.viewNum.setText(String.format("浏览量%s", AppUtils.formatCapped(data.viewNum, 999)));
        Glide.with(fragment)
                .load(AppUtils.getImageUrlForView(viewHolder.icon, data.license))
                .centerCrop()
                .into(viewHolder.icon);
        // Reaching the last row loads the next page
        if (position == fragment.suppliers.size() - 1) {
            // With 20 suppliers, this fires when position 19 is bound.
            fragment.onConfirm();
        }
        return convertView;
    }
}
