/*
 * Opens ProductDetailActivity from the buy button, passing EXTRA_FROM 1 and the topic's providerId
 * as EXTRA_ACNUM.
 */
package com.tortavan.jxb.content;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.product.ProductDetailActivity;

class OpenProductClickListener implements View.OnClickListener {

    final ContentDetailActivity activity;

    OpenProductClickListener(ContentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("EXTRA_FROM", 1);
        // contentData is non-null here, because the footer that holds this button is only added
        // after a successful response.
        intent.putExtra("EXTRA_ACNUM", activity.contentData.providerId);
        activity.startActivity(intent);
    }
}
