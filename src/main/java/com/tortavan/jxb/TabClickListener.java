/*
 * Maps clicks on the bottom-bar and toolbar buttons to tab indexes on the main activity's tabHost.
 * The shopping cart is gated behind login. Ids not listed leave the current tab unchanged.
 */
package com.tortavan.jxb;

import android.view.View;

import com.tortavan.jxb.model.UserAccount;
import com.tortavan.jxb.util.AppUtils;

class TabClickListener implements View.OnClickListener {

    final MainActivity activity;

    TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toolbar_me:
            case R.id.btn_me:
                // Both the toolbar button and the bottom-bar button select tab 4.
                activity.tabHost.setCurrentTab(4);
                break;
            case R.id.btn_home:
                activity.tabHost.setCurrentTab(0);
                break;
            case R.id.btn_market:
                activity.tabHost.setCurrentTab(1);
                break;
            case R.id.btn_shopping_cart:
                // When the user is not logged in, the login flow starts instead, and the break
                // skips selecting tab 3.
                if (!UserAccount.isLoggedIn()) {
                    AppUtils.requireLogin(activity);
                    break;
                }

                activity.tabHost.setCurrentTab(3);
                break;
            case R.id.btn_jxs:
                activity.tabHost.setCurrentTab(2);
                break;
        }
    }
}
