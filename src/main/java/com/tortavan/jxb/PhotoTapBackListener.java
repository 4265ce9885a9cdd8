/*
 * Treats a tap on the photo itself, as PhotoViewAttacher reports it, as Back. The tap coordinates
 * are ignored, and the host fragment's activity receives onBackPressed.
 */
package com.tortavan.jxb;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapBackListener implements PhotoViewAttacher.OnPhotoTapListener {
    final ImageFragment host;

    PhotoTapBackListener(ImageFragment host) {
        this.host = host;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        host.getActivity().onBackPressed();
    }
}
