/*
 * Hosts a MarketFragment that lists products of the newOnSale type inside the content_frame
 * layout; the fragment does all the list work, so initViews and initData have nothing to do.
 */
package com.tortavan.jxb.product;

import android.os.Bundle;

import com.tortavan.jxb.R;
import com.tortavan.jxb.ui.BackActivity;

/**
 * 最新上架
 */
public class ProductNewOnSaleActivity extends BackActivity {

    private MarketFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are attached before the commit so that the fragment can read EXTRA_TYPE.
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_TYPE", ProductListType.newOnSale);
        listFragment = new MarketFragment();
        listFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, listFragment).commit();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_frame;
    }

    @Override
    protected void initData() {

    }

}
