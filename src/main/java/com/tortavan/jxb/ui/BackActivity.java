/*
 * Turns on the action bar's up arrow in onCreate, unless a subclass overrides showBackButton to
 * return false. That arrow (android.R.id.home) then acts as the back key, and other menu items go
 * to the superclass.
 */
package com.tortavan.jxb.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

/**
 * A screen whose action bar has the back arrow.
 */
public abstract class BackActivity extends BaseActivity {

    /**
     * onCreate sets up each screen in a fixed order: the inflater, the layout from getLayoutId,
     * the optional pull-to-refresh layout, then initData and initViews, so initViews can rely on
     * the others. The remaining methods mostly forward to one RequestHelper, which issues
     * requests, keeps the paging state and shows dialogs, toasts and the loading spinner.
     * Subclasses override onResponse, reload and isRefreshEnabled to take part. onDestroy cancels
     * outstanding requests and dismisses the progress dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBackButton());
        }
    }

    protected boolean showBackButton() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
