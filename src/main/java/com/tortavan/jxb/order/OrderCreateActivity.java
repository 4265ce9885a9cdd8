/*
 * Hosts order creation in one container. It uses CartOrderCreateFragment when the
 * EXTRA_SHOPPINGCART flag is true, and otherwise OrderCreateFragment for a single product. The
 * product id from EXTRA_ID is read only in the single-product case. It is forwarded as the
 * fragment's EXTRA_ID argument, which OrderCreateFragment.initData reads back.
 */
package com.tortavan.jxb.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortavan.jxb.R;
import com.tortavan.jxb.ui.BackActivity;

public class OrderCreateActivity extends BackActivity {

    private boolean shoppingCart = false;
    private String productId;

    @Override
    protected int getLayoutId() {
        return R.layout.content_frame;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        shoppingCart = getIntent().getBooleanExtra("EXTRA_SHOPPINGCART", false);
        if (!shoppingCart) productId = getIntent().getStringExtra("EXTRA_ID");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment;
        if (shoppingCart) {
            fragment = new CartOrderCreateFragment();
        } else {
            fragment = new OrderCreateFragment();
            Bundle args = new Bundle();
            args.putString("EXTRA_ID", productId);
            fragment.setArguments(args);
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
