/*
 * Replays a tapped search-history tag by submitting its stored query to the activity's search
 * view.
 */
package com.tortavan.jxb.product;

import android.view.View;

class SearchHistoryTagClickListener implements View.OnClickListener {
    final ProductSearchActivity activity;

    SearchHistoryTagClickListener(ProductSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold a decimal index. A non-numeric tag throws NumberFormatException and a
        // null tag throws NullPointerException. An index outside historyQueries is ignored.
        int index = Integer.valueOf(view.getTag().toString());
        if (index >= 0 && index < activity.historyQueries.size()) {
            String query = activity.historyQueries.get(index);
            // Passing true submits the query to the search view's query listener as well as
            // setting its text.
            activity.searchView.setQuery(query, true);
        }
    }
}
