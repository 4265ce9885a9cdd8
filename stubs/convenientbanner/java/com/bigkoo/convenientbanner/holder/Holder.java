// Stand-in for ConvenientBanner 2.0.5 (com.bigkoo.convenientbanner), which cannot be had here:
// only the members the app calls, under their real names.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** One banner page: createView makes its view, UpdateUI binds the page's data to it. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
