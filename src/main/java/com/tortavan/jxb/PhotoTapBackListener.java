package com.tortavan.jxb;

import android.view.View;

class PhotoTapBackListener implements uk.co.senab.photoview.j {
    final ImageFragment host;

    PhotoTapBackListener(ImageFragment host) {
        this.host = host;
    }

    @Override
    public void a(View view, float x, float y) {
        // A tap on the photo itself leaves the screen like the back key.
        host.getActivity().onBackPressed();
    }
}
