package com.tortavan.jxb.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every screen: sets the layout, reads the intent (initData) and sets up the views
 * (initViews); requests go through the app's one HTTP client and their answers come back to
 * onResponse.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public LayoutInflater inflater;
    protected SwipeRefreshLayout refreshLayout;
    final RequestHelper helper = new RequestHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        setContentView(getLayoutId());
        // Only a view with id refreshLayout that is a SwipeRefreshLayout gets wired. Otherwise
        // refreshLayout stays null and setRefreshing does nothing. This runs before initData and
        // initViews so both can use it.
        refreshLayout = helper.initRefreshLayout(findViewById(com.tortavan.jxb.R.id.refreshLayout), isRefreshEnabled());
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled and the progress dialog dismissed while the window still
        // exists.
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

    public boolean isRefreshEnabled() {
        return false;
    }

    public void onRefresh() {
        // A pull to refresh reaches here through RefreshListener.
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
        // The key is ignored: one page index is shared by every paged request of this screen.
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

    public void handleError(int code, JSONObject json) {
        helper.handleError(code, json);
    }

    public void showToast(String text) {
        helper.showToast(text);
    }

    public void showToast(int resId) {
        helper.showToast(getString(resId));
    }

    public void showProgress(int resId) {
        helper.showProgress(getString(resId));
    }

    public void showProgress(String message) {
        helper.showProgress(message);
    }

    public void setLoading(boolean visible) {
        helper.setLoading(visible);
    }

    public void showLoading() {
        // The spinner is added once, centred, over the window's content view, and is reused
        // afterwards.
        helper.showLoading((ViewGroup) findViewById(android.R.id.content));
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

    public void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }
}
