/*
 * Prompts the user to download an update described by the UpdateInfo in the "data" extra;
 * showUpdateDialog reads its fields directly, so the extra must be present. The download button
 * starts AppUpdateService and closes the prompt. A cancel button appears only when the update
 * isn't required.
 */
package com.tortavan.jxb.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tortavan.jxb.R;

public class UpdateTipActivity extends Activity {
    UpdateInfo updateInfo = null;

    private void showUpdateDialog() {
        // Touches outside the window don't close the prompt.
        this.setFinishOnTouchOutside(false);
        this.setTitle("\u8f6f\u4ef6\u7248\u672c\u66f4\u65b0");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView lblInfo = (TextView) findViewById(R.id.message);
        lblInfo.setText(updateInfo.description);
        Button btnDownload = (Button) findViewById(R.id.btn_download);
        builder.setPositiveButton("", new EmptyDialogClickListener(this));
        btnDownload.setText("\u4e0b\u8f7d");
        btnDownload.setOnClickListener(new DownloadClickListener(this));

        if (!updateInfo.required) {
            // 如果不是必需升级，那么就显示取消按钮.
            Button btnCancel = (Button) findViewById(R.id.btn_cancel);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new CancelClickListener(this));
        }
    }

    /**
     * Stopping first runs onDestroy on any running instance, which flags its downloaders as
     * cancelled. downloadUrl must be assigned before startService because AppUpdateService reads
     * it only in onCreate.
     */
    final void startUpdateService() {
        Intent intent = new Intent(this, AppUpdateService.class);
        this.stopService(intent);
        AppUpdateService.downloadUrl = this.updateInfo.downloadPath;
        // 启动下载服务进行下载.
        this.startService(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the prompt close without an exit transition.
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_update_tip);

        updateInfo = (UpdateInfo) getIntent().getSerializableExtra("data");

        this.showUpdateDialog();
    }
}
