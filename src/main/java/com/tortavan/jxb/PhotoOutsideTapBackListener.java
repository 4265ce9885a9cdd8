/*
 * Treats a PhotoViewAttacher view tap as Back. The tap coordinates are ignored, and the host
 * fragment's activity receives onBackPressed, just as if the Back key were pressed.
 */
package com.tortavan.jxb;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoOutsideTapBackListener implements PhotoViewAttacher.OnViewTapListener {
    final ImageFragment host;

    PhotoOutsideTapBackListener(ImageFragment host) {
        this.host = host;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        host.getActivity().onBackPressed();
    }
}
