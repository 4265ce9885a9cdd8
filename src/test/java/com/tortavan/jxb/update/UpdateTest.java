package com.tortavan.jxb.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

/** J32: the check at start, the download's fallback without the public folder, the tip screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public final TestSupport support = new TestSupport();

    private static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    @Test
    public void startDeletesTheOldApkAndOffersTheNewerBuild() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File oldApk = new File(downloads(), "tortavan_jxb.apk");
        oldApk.getParentFile().mkdirs();
        new FileOutputStream(oldApk).close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent check = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(CheckUpdateService.class.getName(), check.getComponent().getClassName());
        TestSupport.runAsIntentService(check);
        assertFalse(oldApk.exists());
        // Not a required update: it can be put off.
        assertEquals("以后再说", TestSupport.waitForAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void withoutThePublicDownloadFolderTheApkComesInOneRequestIntoTheAppsFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File downloads = downloads();
        assertTrue(downloads.delete());
        new FileOutputStream(downloads).close(); // a file where the folder should be
        String url = support.server.getBaseUrl() + "/files/jxb.apk";
        AppUpdateService.downloadUrl = url;
        Robolectric.buildService(AppUpdateService.class).create();
        File apk = new File(app.getFilesDir(), "tortavan_jxb.apk");
        assertEquals(apk.getPath(), TestSupport.nextStartedActivity().getData().getPath());
        assertArrayEquals(TestSupport.read(new URL(url).openStream()), TestSupport.read(new FileInputStream(apk)));
    }

    @Test
    public void tipScreenOffersCancelAndDownloadStartsTheService() throws Exception {
        UpdateInfo info = new UpdateInfo(new JSONObject(
                "{\"data\":{\"description\":\"1. 修复\",\"required\":false,\"downloadPath\":\"http://h/jxb.apk\"}}"));
        UpdateTipActivity tip = Robolectric.buildActivity(UpdateTipActivity.class,
                new Intent().putExtra("data", info)).setup().get();
        assertEquals("1. 修复", TestSupport.text(tip, R.id.message));
        assertEquals(View.VISIBLE, tip.findViewById(R.id.btn_cancel).getVisibility());
        tip.findViewById(R.id.btn_download).performClick();
        assertEquals(AppUpdateService.class.getName(), shadowOf(tip).getNextStartedService().getComponent().getClassName());
        assertEquals("http://h/jxb.apk", AppUpdateService.downloadUrl);
        assertTrue(tip.isFinishing());
    }
}
