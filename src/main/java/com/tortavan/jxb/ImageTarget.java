/*
 * Glide target that receives the loaded image for an ImageFragment. It shows the fragment's
 * progress bar when loading starts and hides it on success or failure. On success it inflates a
 * PhotoView into the fragment's container and gives it the fragment's tap listeners and a
 * long-press save listener. A failed load shows a toast instead.
 */
package com.tortavan.jxb;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tortavan.jxb.util.FileUtil;

import java.io.File;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;

class ImageTarget extends SimpleTarget<GlideDrawable>
{
    final ImageFragment fragment;

    ImageTarget(ImageFragment imageFragment)
    {
        fragment = imageFragment;
    }

    @Override
    public void onResourceReady(GlideDrawable image,
                                GlideAnimation<? super GlideDrawable> glideAnimation)
    {
        // Views are touched only when isAdded() holds, because the result can arrive after the fragment
        // has changed state.
        if (fragment.isAdded())
        {
            fragment.loadingView.setVisibility(View.GONE);
            // A fresh PhotoView is inflated for each delivered image and added to containerLayout,
            // next to whatever that layout already holds.
            PhotoView imageView = (PhotoView) fragment.getActivity().getLayoutInflater()
                    .inflate(R.layout.imageview_touch, null);
            fragment.containerLayout.addView(imageView);
            imageView.setOnPhotoTapListener(fragment.photoTapListener);
            imageView.setOnViewTapListener(fragment.viewTapListener);
            // A random UUID gives each loaded image its own name, so the ".tmp" file under the
            // root dir, which the save flow writes into, does not clash with another image's file.
            String fileName = UUID.randomUUID().toString();
            File tmpFile = FileUtil.getFile(FileUtil.getRootDir(), fileName + ".tmp");
            imageView.setOnLongClickListener(new ImageLongClickListener(this, tmpFile, fileName));
            imageView.setImageDrawable(image);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable)
    {
        // A failure can also arrive after the fragment has been detached, so the toast and the
        // progress bar are touched only while it is added.
        if (fragment.isAdded())
        {
            fragment.showToast("载入图片失败");
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder)
    {
        // There is no isAdded() check here, so loadingView must already be set by initViews.
        fragment.loadingView.setVisibility(View.VISIBLE);
    }
}
