package com.tortavan.jxb;

import android.content.DialogInterface;

import com.tortavan.jxb.common.http.HttpClient;

class SaveImageClickListener implements DialogInterface.OnClickListener
{
    final ImageLongClickListener listener;

    SaveImageClickListener(ImageLongClickListener longClickListener)
    {
        listener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // Index 0 is the only item, "保存到手机".
        if (i == 0)
        {
            // Save Image
            if (listener.target.fragment.httpClient == null)
            {
                listener.target.fragment.httpClient = HttpClient.getClient();
                listener.target.fragment.httpClient.get(listener.target.fragment.getActivity(),
                        listener.target.fragment.imageUrl, new SaveImageHandler(this, listener.file));
            }
        }
    }
}
