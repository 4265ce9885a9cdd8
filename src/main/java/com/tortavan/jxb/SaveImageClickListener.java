/*
 * Handles the save dialog. A local path is copied into the temp file, and SaveImageHandler's
 * success or failure callback is called directly, as a download would call it. An http URL starts
 * a GET through a client stored on the fragment, with a SaveImageHandler that writes to the same
 * temp file. ImageFragment.onDestroy can then cancel that request.
 */
package com.tortavan.jxb;

import android.content.DialogInterface;

import com.tortavan.jxb.common.http.HttpClient;
import com.tortavan.jxb.util.ImageCompressor;

import java.io.File;
import java.io.IOException;

class SaveImageClickListener implements DialogInterface.OnClickListener
{
    final ImageLongClickListener listener;

    SaveImageClickListener(ImageLongClickListener longClickListener)
    {
        listener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        // Index 0 is the only item the dialog offers.
        if (which == 0)
        {
            // Save Image
            String path = listener.target.fragment.imageUrl;
            // Any path that starts with "http", https URLs included, goes to the download branch.
            // Everything else is treated as a file path.
            if (!path.startsWith("http"))
            {
                // A photo on the phone (the register and feedback screens show file paths) is read
                // from its file and saved as a downloaded one would be.
                SaveImageHandler handler = new SaveImageHandler(this, listener.file);
                try
                {
                    ImageCompressor.copyFile(new File(path), listener.file);
                    // Status 200 and null headers are passed so the handler treats the copy like a
                    // finished download.
                    handler.onSuccess(200, null, listener.file);
                }
                catch (IOException e)
                {
                    handler.onFailure(0, null, e, listener.file);
                }
            }
            else if (listener.target.fragment.httpClient == null)
            {
                listener.target.fragment.httpClient = HttpClient.getClient();
                listener.target.fragment.httpClient.get(listener.target.fragment.getActivity(),
                        listener.target.fragment.imageUrl, new SaveImageHandler(this, listener.file));
            }
        }
    }
}
