package com.tortavan.jxb;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.tortavan.jxb.ui.BaseFragment;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ImageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ImageFragment extends BaseFragment
{
    /**
     * Displays one image from imagePaths. A long press offers to save it, and pending saves are
     * cancelled in onDestroy().
     */
    ViewGroup containerLayout;
    ProgressBar loadingView;
    String imageUrl;
    AsyncHttpClient httpClient;

    private final View.OnClickListener rootClickListener = new RootClickBackListener(this);
    private final View.OnClickListener photoClickListener = new PhotoClickBackListener(this);

    final PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoTapBackListener(this);

    final PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoOutsideTapBackListener(this);

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_image_pager_item;
    }

    @Override
    protected void initViews()
    {
        containerLayout = (ViewGroup) rootView.findViewById(R.id.rootLayout);
        if (containerLayout != null)
        {
            containerLayout.setOnClickListener(rootClickListener);
        }

        loadingView = (ProgressBar) rootView.findViewById(R.id.loading);
        // The indicator stays hidden until ImageTarget reports that the load has started.
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData()
    {
        if (getArguments() != null)
        {
            // "param1" must match the key written by newInstance.
            imageUrl = getArguments().getString("param1");
        }
    }


    public ImageFragment()
    {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url The image's path or URL.
     * @return A new instance of fragment ImageFragment.
     */
    public static ImageFragment newInstance(String url)
    {
        ImageFragment fragment = new ImageFragment();

        Bundle args = new Bundle();
        args.putString("param1", url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only when isAdded() holds, the same check ImageTarget makes before touching
        // views.
        if (isAdded())
        {
            // The decode is capped at 2048 x 2048 pixels however large the source is.
            Glide.with(this)
                    .load(imageUrl)
                    .skipMemoryCache(true).fitCenter().override(2048, 2048).into(new ImageTarget(this));
        }
    }

    public void setUrl(String url)
    {
        imageUrl = url;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }


    @Override
    public void onDestroy()
    {
        if (httpClient != null)
        {
            // Cancels a running save download and clears the client, which lets a later save
            // start.
            httpClient.cancelRequests(getActivity(), true);
            httpClient = null;
        }

        super.onDestroy();
    }
}
