/*
 * Forwards any click on the view it is set on to the host fragment's activity as onBackPressed, so
 * the click acts like the Back key.
 */
package com.tortavan.jxb;

import android.view.View;

class PhotoClickBackListener implements View.OnClickListener {
    final ImageFragment host;

    PhotoClickBackListener(ImageFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.getActivity().onBackPressed();
    }
}
