/*
 * Handles the confirm button of the delete dialog. It removes the image at the remembered position
 * from the pager activity's list and records its path in deletedPaths. It then leaves the screen
 * if no image is left, or otherwise refreshes the pager and the indicator.
 */
package com.tortavan.jxb;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
    final DeleteClickListener outer;

    final int position;

    ConfirmDeleteListener(DeleteClickListener listener, int index)
    {
        outer = listener;
        position = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String removedPath = outer.activity.imagePaths.remove(position);
        outer.activity.deletedPaths.add(removedPath);
        if (outer.activity.imagePaths.isEmpty())
        {
            outer.activity.onBackPressed();
        }
        else
        {
            // The pager adapter returns POSITION_NONE for every item, so this call rebuilds all
            // the pages before currentIndex is synced again.
            outer.activity.pagerAdapter.notifyDataSetChanged();
            // current position have been
            // removed.
            outer.activity.currentIndex = outer.activity.viewPager.getCurrentItem();
            outer.activity.indicator.setCount(outer.activity.imagePaths.size(), outer.activity.currentIndex);
            outer.activity.viewPager.setCurrentItem(outer.activity.currentIndex);
        }
        dialog.dismiss();
    }
}
