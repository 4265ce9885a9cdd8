/*
 * Shows orders in tabbed pages. A ViewPager fed by OrderPagerAdapter has a small gap between pages
 * and a TabLayout tied to it, and the starting page comes from the order type passed as
 * EXTRA_TYPE.
 */
package com.tortavan.jxb.usercenter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.tortavan.jxb.R;
import com.tortavan.jxb.ui.BackActivity;

public class UserOrderActivity extends BackActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private OrderType orderType;

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pagerFragmentOrder);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Converts 4 dp to pixels for the screen density; at density 2 this gives 8 px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_order;
    }

    @Override
    protected void initData() {
        // A missing extra falls back to all.
        orderType = (OrderType) this.getIntent().getSerializableExtra("EXTRA_TYPE");
        if (orderType == null) {
            orderType = OrderType.all;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // waitPay, waitReceive and finished select pages 1, 2 and 3; all, and any other value,
        // leave the pager on its current page.
        switch (orderType) {
            case waitPay: {
                viewPager.setCurrentItem(1);
                break;
            }
            case waitReceive: {
                viewPager.setCurrentItem(2);
                break;
            }
            case finished: {
                viewPager.setCurrentItem(3);
                break;
            }
        }
    }
}
