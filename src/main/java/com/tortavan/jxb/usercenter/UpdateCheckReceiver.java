/*
 * Reacts to the update-check broadcast for the user detail screen. Any broadcast with the matching
 * action ends the loading state, then the "EXTRA_CHECK_RESULT" code picks the outcome: 0 opens the
 * update dialog with the UpdateInfo from the "data" extra, 1 reports the app is current, 2 a
 * failed check and 3 no network.
 */
package com.tortavan.jxb.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortavan.jxb.update.UpdateInfo;
import com.tortavan.jxb.util.UpdateDialog;

final class UpdateCheckReceiver extends BroadcastReceiver {
    final UserDetailEditActivity activity;

    UpdateCheckReceiver(UserDetailEditActivity parent) {
        this.activity = parent;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.tortavan.jxb.action.CHECKUPDATE".equals(action)) {
            activity.setLoading(false);
            // A missing code reads as -1, which matches no case, so only the loading state is
            // cleared.
            int result = intent.getIntExtra("EXTRA_CHECK_RESULT", -1);
            switch (result) {
                case 0:
                    UpdateDialog.showUpdateDialog(activity, (UpdateInfo) intent.getSerializableExtra("data"));
                    break;
                case 1:
                    activity.showToast("你的软件已经是最新版本");
                    break;
                case 2:
                    activity.showToast("检查更新失败");
                    break;
                case 3:
                    activity.showToast("没有网络连接");
                    break;
            }
        }
    }
}
