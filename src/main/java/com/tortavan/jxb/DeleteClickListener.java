/*
 * Opens a confirm dialog for deleting the image now shown in the ImagePagerActivity's pager.
 * Confirming hands off to ConfirmDeleteListener, and cancelling only closes the dialog.
 */
package com.tortavan.jxb;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener
{
    final ImagePagerActivity activity;


    DeleteClickListener(ImagePagerActivity pagerActivity)
    {
        activity = pagerActivity;
    }


    @Override
    public void onClick(View v)
    {
        // The index is captured when the dialog opens and is passed on to ConfirmDeleteListener.
        final int index = activity.viewPager.getCurrentItem();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("确定删除？");
        builder.setPositiveButton("确定", new ConfirmDeleteListener(this, index));
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
