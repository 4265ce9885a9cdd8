/*
 * Opens the product special detail screen for a tapped item, passing the whole ProductSpecial from
 * the view's tag as EXTRA_DATA, which needs ProductSpecial to be Serializable; an untagged view is
 * ignored.
 */
package com.tortavan.jxb.home;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.model.ProductSpecial;
import com.tortavan.jxb.product.special.ProductSpecialDetailActivity;

class ProductSpecialClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    ProductSpecialClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ProductSpecial data = (ProductSpecial) view.getTag();
        if (data != null) {
            Intent intent = new Intent(fragment.getActivity(), ProductSpecialDetailActivity.class);
            intent.putExtra("EXTRA_DATA", data);
            fragment.startActivity(intent);
        }
    }

}
