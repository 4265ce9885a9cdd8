/*
 * Handles the choice in the photo source dialog: item 0 takes a photo and any other item picks one
 * from the gallery.
 */
package com.tortavan.jxb.usercenter;

import android.content.DialogInterface;

class UserDetailDialogListener implements DialogInterface.OnClickListener {
    final UserDetailEditActivity activity;

    UserDetailDialogListener(UserDetailEditActivity parent) {
        this.activity = parent;
    }


    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {  // 拍照
            activity.takePhoto();
        }
        else {  // 从相册

            activity.pickFromGallery();
        }
    }
}
