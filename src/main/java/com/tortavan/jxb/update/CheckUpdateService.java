/*
 * Checks the server for a newer build on an IntentService worker thread. An intent can first
 * delete a previously downloaded APK through EXTRA_DEL_OLD_APK. Then, if the network allows it, a
 * GET is issued and CheckUpdateResponseHandler turns its response into a result broadcast. The
 * checking flag, cleared by the handler's onFinish, keeps a second request from starting while one
 * is outstanding. The version code read in onCreate is what the handler compares the server's
 * build against.
 */
package com.tortavan.jxb.update;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.tortavan.jxb.common.http.HttpClient;
import com.tortavan.jxb.util.AppUtils;
import com.tortavan.jxb.util.NetworkUtils;
import com.tortavan.jxb.util.StorageUtils;

import java.io.File;

public class CheckUpdateService extends IntentService{
    /**
     * Filled in onCreate before any intent is handled.
     */
    int currentBuild = 0;
    boolean checking = false;

    public CheckUpdateService() {
        super("checkupdate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.currentBuild = AppUtils.getVersionCode(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void clearOldApk(){
        deleteApkFile();
    }

    /**
     * EXTRA_WIFI true narrows the check to Wi-Fi connections; otherwise any available network
     * passes.
     */
    private boolean isNetworkAllowed(Intent intent) {
        return NetworkUtils.isNetworkAvailable(this)
                && (!intent.getBooleanExtra("EXTRA_WIFI", false) || NetworkUtils
                .isWifiConnected(this));
    }

    /**
     * Looks in public Downloads when external storage is mounted, else in the app's internal files
     * directory; tortavan_jxb.apk is the name MultiThreadDownloader writes.
     */
    private void deleteApkFile() {
        if (StorageUtils.isExternalStorageMounted()) {
            File dir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File f = new File(dir, "tortavan_jxb.apk");
            if (f.exists()) {
                f.delete();
            }
        } else {
            File f = new File(getFilesDir(), "tortavan_jxb.apk");
            if (f.exists()) {
                f.delete();
            }
        }
    }

    private void checkLatestVersion(Intent intent) {
        // While a check is outstanding, further intents are dropped without any broadcast.
        if (!checking) {
            checking = true;
            boolean background = intent.getBooleanExtra("EXTRA_BACKGROUND", false);
            if (!isNetworkAllowed(intent)) {
                if (!background) {
                    Intent resultIntent = new Intent(
                            "com.tortavan.jxb.action.CHECKUPDATE");
                    // Result 3 tells a foreground caller that no network was available or that
                    // Wi-Fi was required but not connected.
                    resultIntent.putExtra("EXTRA_CHECK_RESULT", 3);
                    this.sendBroadcast(resultIntent);
                }
                // Reset here because no request is made, so the handler's onFinish never runs for
                // this intent.
                checking = false;
                return;
            }

            // 获取升级地址.
            String queryUrl = "http://203.0.113.10/getLastVersion/android";
            CheckUpdateResponseHandler handler = new CheckUpdateResponseHandler(this, background);
            // This worker's looper ends with onHandleIntent: the answer is handled on the request's thread.
            handler.setUsePoolThread(true);

            HttpClient.get(getApplicationContext(), queryUrl, handler);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("EXTRA_DEL_OLD_APK", false)) {
                this.clearOldApk();
            }
            this.checkLatestVersion(intent);
        }
    }
}
