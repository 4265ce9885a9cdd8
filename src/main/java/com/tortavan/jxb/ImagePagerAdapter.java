/*
 * Supplies one ImageFragment for each entry of the activity's imagePaths list. The list is read on
 * every call, so deletions show up after notifyDataSetChanged.
 */
package com.tortavan.jxb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class ImagePagerAdapter extends FragmentPagerAdapter
{
    final ImagePagerActivity activity;


    public ImagePagerAdapter(ImagePagerActivity pagerActivity, FragmentManager fm)
    {
        super(fm);
        activity = pagerActivity;
    }


    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // pages after a deleted one do not keep their old image.
        return POSITION_NONE;
    }


    @Override
    public Fragment getItem(int position)
    {
        return ImageFragment.newInstance(activity.imagePaths.get(position));
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageFragment fragment = (ImageFragment) super.instantiateItem(container, position);
        // super.instantiateItem can reuse a fragment the manager already holds, without calling
        // getItem, so its URL is reset here to the path now at this position.
        fragment.setUrl(activity.imagePaths.get(position));
        return fragment;
    }


    @Override
    public int getCount()
    {
        return activity.imagePaths.size();
    }

}
