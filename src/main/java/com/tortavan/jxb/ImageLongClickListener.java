/*
 * On a long press of a loaded image, shows a dialog with one item in the fragment's activity.
 * Choosing that item is handled by SaveImageClickListener, which uses the temp file and the name
 * held here.
 */
package com.tortavan.jxb;

import android.support.v7.app.AlertDialog;
import android.view.View;

import java.io.File;

class ImageLongClickListener implements View.OnLongClickListener
{
    final ImageTarget target;
    final File file;
    final String fileName;

    ImageLongClickListener(ImageTarget imageTarget, File tmpFile, String fName)
    {
        target = imageTarget;
        file = tmpFile;
        fileName = fName;
    }

    @Override
    public boolean onLongClick(View v)
    {
        new AlertDialog.Builder(target.fragment.getActivity()).setItems(new String[]
                { "保存到手机" }, new SaveImageClickListener(this)).show();
        // Returning true consumes the long press, so it is not also handled as a click.
        return true;
    }
}
