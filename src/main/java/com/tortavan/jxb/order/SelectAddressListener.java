/*
 * Opens the address picker with the fragment's current address in EXTRA_DATA. Starting it through
 * the fragment routes the result to OrderCreateFragment.onActivityResult under
 * REQUEST_SELECT_ADDRESS, where a chosen address replaces the current one.
 */
package com.tortavan.jxb.order;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.usercenter.address.UserAddressSelectActivity;

class SelectAddressListener implements View.OnClickListener {
    final OrderCreateFragment fragment;

    SelectAddressListener(OrderCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), UserAddressSelectActivity.class);
        intent.putExtra("EXTRA_DATA", fragment.address);
        fragment.startActivityForResult(intent, fragment.REQUEST_SELECT_ADDRESS);
    }
}
