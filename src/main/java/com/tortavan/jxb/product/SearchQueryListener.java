/*
 * Switches the search screen between the history panel and the results container as the query text
 * changes or is submitted. Only a non-empty submit starts a search, and clearing the text shows
 * the history again.
 */
package com.tortavan.jxb.product;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ProductSearchActivity activity;

    SearchQueryListener(ProductSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty submit does not search. It shows the history panel, hides results and clears
        // the keyword.
        if (query == null || TextUtils.isEmpty(query)) {
            activity.searchRootView.setVisibility(View.VISIBLE);
            activity.containerView.setVisibility(View.INVISIBLE);
            activity.keyword = "";
        } else {
            activity.search(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only emptied text acts here, and it also reloads the history. Typing non-empty text does
        // nothing until submit.
        if (newText == null || TextUtils.isEmpty(newText)) {
            activity.searchRootView.setVisibility(View.VISIBLE);
            activity.containerView.setVisibility(View.INVISIBLE);
            activity.keyword = "";
            activity.loadHistory();
        }
        // Returning true marks the event as handled.
        return true;
    }
}
