/*
 * Runs a hot search when a tag is tapped. The view's tag holds an index into the activity's
 * hotQueries, and the query at that index is handed to the search view.
 */
package com.tortavan.jxb.product;

import android.view.View;

class SearchTagClickListener implements View.OnClickListener {
    final ProductSearchActivity activity;

    SearchTagClickListener(ProductSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int pos = Integer.valueOf(v.getTag().toString());
        // An index outside hotQueries is ignored, while a tag that is not a number makes
        // Integer.valueOf throw.
        if (pos >= 0 && pos < activity.hotQueries.size()) {
            String query = activity.hotQueries.get(pos);
            activity.searchView.setQuery(query, true);
        }
    }
}
