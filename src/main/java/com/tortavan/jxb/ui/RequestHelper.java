/*
 * Holds what one screen or fragment shares across its requests: the handles of sent requests, the
 * paging position, the progress dialog and the loading spinner. Each request goes through
 * HttpClient with a ResponseHandler built from this helper, the key, the id and the tag. Paging
 * follows a cycle: markRefresh resets to page 1, requestPage sends the current page while none is
 * pending, onPageLoaded advances it, and onRefreshFailed restores the index from before the
 * refresh.
 */
package com.tortavan.jxb.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.common.http.HttpClient;
import com.tortavan.jxb.util.AppUtils;
import com.tortavan.jxb.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What BaseActivity and BaseFragment share: requests and their answers, the page index of a
 * paged list, the progress dialog and the loading spinner.
 */
final class RequestHelper {

    /** The server's answer when a request needs a login. */
    static final int CODE_NEED_LOGIN = 401;

    /**
     * Either a BaseFragment or an activity; context() and RefreshListener both branch on which one
     * it is.
     */
    final Object page;
    private final List<RequestHandle> handles = new ArrayList<>();
    int pageIndex = 1;
    /**
     * The page index from before the last markRefresh, so a failed refresh can go back, for
     * example from 1 to 4.
     */
    private int savedPageIndex = 1;
    /** The key of the page request on its way, or null. */
    String pageKey;
    boolean lastPage;
    private ProgressDialog progressDialog;
    private View loadingView;

    RequestHelper(Object page) {
        this.page = page;
    }

    Context context() {
        // For a fragment this is getActivity(), which is null while the fragment is detached.
        return page instanceof BaseFragment ? ((BaseFragment) page).getActivity() : (Context) page;
    }

    void request(String url, String key, int requestId, Object tag) {
        // Every handle is kept so cancelRequests can stop it; handles stay in the list until
        // cancelRequests clears it.
        handles.add(HttpClient.get(context(), url, new ResponseHandler(this, key, requestId, tag)));
    }

    /**
     * Asks for the page at pageIndex, unless the list's page is still on its way or its last page
     * (short or empty) has come: each last row bound asks again.
     */
    void requestPage(String url, String key) {
        if (pageKey == null && !lastPage) {
            pageKey = key;
            // page is appended with & or ?, depending on whether the URL already has a query:
            // "list?type=3" becomes "list?type=3&page=2".
            request(url + (url.contains("?") ? "&" : "?") + "page=" + pageIndex, key, 0, null);
        }
    }

    void post(String url, RequestParams params, String key, int requestId, Object tag) {
        handles.add(HttpClient.post(context(), url, params, new ResponseHandler(this, key, requestId, tag)));
    }

    void cancelRequests() {
        for (RequestHandle handle : handles) {
            handle.cancel(true);
        }
        handles.clear();
    }

    void markRefresh() {
        // Resets paging for a reload to page 1, with no page request pending and not at the end.
        // The old index is saved for onRefreshFailed.
        savedPageIndex = pageIndex;
        pageIndex = 1;
        pageKey = null;
        lastPage = false;
    }

    void onRefreshFailed() {
        pageIndex = savedPageIndex;
    }

    void onPageLoaded() {
        pageIndex++;
    }

    void handleError(int code, JSONObject json) {
        if (code == CODE_NEED_LOGIN) {
            // A 401 opens the main activity with the relogin action, and the result toast below is
            // still shown.
            AppUtils.startMainActivityWithAction(context(), "login.timeout.relogin");
        }
        ToastUtil.showResultToast(context(), code, json);
    }

    void showToast(String text) {
        ToastUtil.showCenterToastText(context(), text);
    }

    void showProgress(String message) {
        // The dialog is created once per helper, cannot be cancelled by the user, and is reused
        // with each new message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    void setLoading(boolean visible) {
        if (visible) {
            showProgress("");
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    void showLoading(ViewGroup parent) {
        if (loadingView == null) {
            loadingView = new ProgressBar(parent.getContext());
            parent.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    SwipeRefreshLayout initRefreshLayout(View view, boolean enabled) {
        // Returns null for a missing view or a view of another kind, so callers must handle a null
        // refresh layout.
        if (!(view instanceof SwipeRefreshLayout)) {
            return null;
        }
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view;
        refreshLayout.setEnabled(enabled);
        refreshLayout.setOnRefreshListener(new RefreshListener(page));
        return refreshLayout;
    }

    void setRefreshing(SwipeRefreshLayout refreshLayout, boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    void showConfirmDialog(String title, String message, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(context()).setTitle(title).setMessage(message)
                .setPositiveButton("确定", onConfirm).setNegativeButton("取消", null).show();
    }
}
