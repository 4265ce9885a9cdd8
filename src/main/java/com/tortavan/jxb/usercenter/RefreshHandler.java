/*
 * Reacts to status messages for an order list fragment. It ignores messages that arrive once the
 * fragment has no activity or the activity is finishing.
 */
package com.tortavan.jxb.usercenter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final OrderListFragment fragment;

    RefreshHandler(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 500 and 2000 both just close the waiting dialog.
            case 500:
            case 2000:
                // A message can arrive after the user has left the screen, so UI calls are skipped
                // without a live activity.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.setLoading(false);
                }
                break;
            // Code 1001 closes the waiting dialog and then reloads the orders.
            case 1001:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.setLoading(false);
                    // The list is emptied before the reload, so the fetched orders replace the old
                    // ones instead of being appended to them.
                    fragment.resetList();
                    fragment.reload();
                }
                break;
            default:
                break;
        }
    }
}
