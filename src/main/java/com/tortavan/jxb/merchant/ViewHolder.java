/*
 * Caches the seven child views of a merchant list row, looked up once per inflated row.
 */
package com.tortavan.jxb.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavan.jxb.R;

class ViewHolder {
    TextView address;
    TextView collectNum;
    ImageView icon;
    TextView name;
    TextView phone;
    TextView evaluateNum;
    TextView viewNum;

    public ViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.iv_icon);
        name = (TextView) view.findViewById(R.id.tv_name);
        address = (TextView) view.findViewById(R.id.tv_address);
        phone = (TextView) view.findViewById(R.id.tv_phone);
        collectNum = (TextView) view.findViewById(R.id.tv_collectNum);
        evaluateNum = (TextView) view.findViewById(R.id.tv_evaluateNum);
        viewNum = (TextView) view.findViewById(R.id.tv_viewNum);
        // Tagging the row lets MerchantAdapter.getView cast convertView.getTag() back instead of
        // repeating the findViewById lookups.
        view.setTag(this);
    }
}
