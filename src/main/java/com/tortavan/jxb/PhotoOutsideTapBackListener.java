package com.tortavan.jxb;

import android.view.View;

class PhotoOutsideTapBackListener implements uk.co.senab.photoview.l {
    final ImageFragment host;

    PhotoOutsideTapBackListener(ImageFragment host) {
        this.host = host;
    }

    @Override
    public void a(View view, float x, float y) {
        // A tap outside the photo leaves the screen like the back key.
        host.getActivity().onBackPressed();
    }
}
