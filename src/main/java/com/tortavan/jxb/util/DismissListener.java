/*
 * Dialog button handler that only dismisses its dialog, whichever button was pressed.
 */
package com.tortavan.jxb.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
