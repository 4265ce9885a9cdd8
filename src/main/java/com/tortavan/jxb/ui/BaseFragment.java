/*
 * Builds the fragment's view once and reuses it. onCreateView wraps the inflated layout in a
 * FrameLayout that also carries the loading spinner, and later calls return that same frame, so
 * initData and initViews run only once. onStart calls clearCart on each start after the first when
 * isCacheable is true. Requests, paging state, dialogs and the spinner are delegated to a
 * RequestHelper, and onDestroy cancels requests and dismisses the progress dialog.
 */
package com.tortavan.jxb.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the tab and page fragments: inflates getLayoutId() into rootView, reads the arguments
 * (initData) and sets up the views (initViews) once, and keeps that view when a tab or page is
 * shown again; requests answer to onResponse.
 */
public abstract class BaseFragment extends Fragment {

    public LayoutInflater inflater;
    protected View rootView;
    protected SwipeRefreshLayout refreshLayout;
    private FrameLayout frame;
    private boolean shown;
    final RequestHelper helper = new RequestHelper(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached frame skips inflation and initViews, so views and listeners are set
        // up only once.
        if (frame != null) {
            return frame;
        }
        this.inflater = inflater;
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The frame lets showLoading lay a centred ProgressBar over rootView, whatever layout
        // rootView uses.
        frame = new FrameLayout(inflater.getContext());
        frame.addView(rootView);
        // With isRefreshEnabled false, the layout is still wired but disabled, so the pull gesture
        // does nothing.
        refreshLayout = helper.initRefreshLayout(rootView.findViewById(com.tortavan.jxb.R.id.refreshLayout), isRefreshEnabled());
        initData();
        initViews();
        return frame;
    }

    @Override
    public void onStart() {
        super.onStart();
        // shown is false only before the first onStart, so the first start never calls clearCart.
        // Each later start calls it when isCacheable returns true.
        if (shown && isCacheable()) {
            clearCart();
        }
        shown = true;
    }

    @Override
    public void onDestroy() {
        helper.cancelRequests();
        helper.setLoading(false);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected abstract void initViews();

    public void onResponse(int code, JSONObject json, String key, int requestId, Object tag) throws JSONException {
    }

    /** A fragment that holds the server's data, such as the cart, fetches it again each time it is shown again. */
    public boolean isCacheable() {
        return false;
    }

    public void clearCart() {
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    public void onRefresh() {
        // RefreshListener calls this on a pull. MarketFragment's reload calls markRefresh, so its
        // response replaces the list instead of appending to it.
        reload();
    }

    public void reload() {
    }

    protected void markRefresh() {
        helper.markRefresh();
    }

    protected void onRefreshFailed() {
        helper.onRefreshFailed();
    }

    protected void onPageLoaded() {
        helper.onPageLoaded();
    }

    public int getPageIndex(String key) {
        // There is one page index per fragment, and the key is not used.
        return helper.pageIndex;
    }

    public void request(String url, String key) {
        helper.request(url, key, 0, null);
    }

    public void request(String url, String key, int requestId, Object tag) {
        helper.request(url, key, requestId, tag);
    }

    public void requestPage(String url, String key) {
        helper.requestPage(url, key);
    }

    public void post(String url, RequestParams params, String key) {
        helper.post(url, params, key, 0, null);
    }

    public void post(String url, RequestParams params, String key, int requestId, Object tag) {
        helper.post(url, params, key, requestId, tag);
    }

    public void cancelRequests() {
        helper.cancelRequests();
    }

    public void handleError(int code, JSONObject json) {
        helper.handleError(code, json);
    }

    public void showToast(String text) {
        helper.showToast(text);
    }

    public void showProgress(int resId) {
        helper.showProgress(getString(resId));
    }

    public void setLoading(boolean visible) {
        helper.setLoading(visible);
    }

    public void showLoading() {
        // The spinner is added to the wrapper frame, so it sits centred over rootView.
        helper.showLoading(frame);
    }

    public void hideLoading() {
        helper.hideLoading();
    }

    public void setRefreshing(boolean refreshing) {
        helper.setRefreshing(refreshLayout, refreshing);
    }

    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener onConfirm) {
        helper.showConfirmDialog(title, message, onConfirm);
    }
}
