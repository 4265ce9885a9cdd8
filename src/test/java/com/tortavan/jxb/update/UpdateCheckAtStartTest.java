package com.tortavan.jxb.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

/** J32 at start: MainActivity's background check finds the newer build and offers it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckAtStartTest {

    @Test
    public void startDeletesTheOldApkAndOffersTheNewerBuild() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File oldApk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tortavan_jxb.apk");
            oldApk.getParentFile().mkdirs();
            new FileOutputStream(oldApk).close();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent check = shadowOf(main.getApplication()).getNextStartedService();
            assertEquals(CheckUpdateService.class.getName(), check.getComponent().getClassName());
            runAsIntentService(check);
            assertFalse(oldApk.exists());
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            // Not a required update: it can be put off.
            assertEquals("以后再说", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Runs a started CheckUpdateService as an IntentService does: on a worker whose looper is gone once the work returns. */
    public static void runAsIntentService(final Intent intent) throws Exception {
        final CheckUpdateService service = Robolectric.buildIntentService(CheckUpdateService.class, intent).create().get();
        Thread worker = new Thread(() -> {
            Looper.prepare();
            service.onHandleIntent(intent);
            Looper.myLooper().quit();
        });
        worker.start();
        worker.join();
    }
}
