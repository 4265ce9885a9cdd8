package com.tortavan.jxb.ui;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The footer of a paged ListView: it tells whether more is loading, a load failed (tap to retry)
 * or the list is complete. The adapters ask for the next page when their last row is bound.
 */
public class PageLoader {

    /** Rows per page: the lists ask for limit=10. */
    static final int PAGE_SIZE = 10;
    private static final int STATE_HIDDEN = 0, STATE_MORE = 1, STATE_LOADING = 2, STATE_ERROR = 3, STATE_END = 4;

    private ConfirmCallback callback;
    private TextView footer;

    public void attach(ListView listView, LayoutInflater inflater, ConfirmCallback callback) {
        this.callback = callback;
        footer = new TextView(inflater.getContext());
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        listView.addFooterView(footer);
        show(STATE_HIDDEN);
    }

    public void attach(RecyclerView recyclerView, LayoutInflater inflater, ConfirmCallback callback) {
        this.callback = callback;
    }

    /** A ListView keeps its headers above its footers, so nothing changes here. */
    public void onHeaderAdded() {
    }

    /** After a page's answer: more may come until the screen's last page (short or empty) has come. */
    public void onLoaded(int code, int pageIndex, int count) {
        if (code != 200) {
            show(STATE_ERROR);
        } else if (!(callback instanceof BaseFragment ? ((BaseFragment) callback).helper : ((BaseActivity) callback).helper).lastPage) {
            show(STATE_MORE);
        } else {
            show(count > 0 ? STATE_END : STATE_HIDDEN);
        }
    }

    public void reset() {
        show(STATE_HIDDEN);
    }

    public void load() {
        show(STATE_LOADING);
    }

    private void show(int newState) {
        if (footer == null) {
            return;
        }
        footer.setVisibility(newState == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        footer.setText(newState == STATE_ERROR ? "加载失败，点击重试" : newState == STATE_END ? "没有更多了" : "加载中…");
        footer.setOnClickListener(newState == STATE_ERROR ? new ConfirmClickListener(this, callback)
                : newState == STATE_MORE ? new LoadMoreClickListener(this, callback) : new NoopClickListener(this));
    }
}
