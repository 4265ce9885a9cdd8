/*
 * Covers the update check at startup and the APK download. The first test puts an old APK in the
 * public downloads folder, lets MainActivity start the check service and runs it in place, then
 * expects the old file gone and an optional update offered. The second replaces that folder with a
 * plain file and expects the download to land in the app's files directory, with an activity
 * started on that file.
 */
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

import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.TestSupport;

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

/** The update check at start, the download's fallback without the public folder. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * The public downloads folder that the old APK is placed in and that the second test makes
     * unusable.
     */
    private static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    @Test
    public void startDeletesTheOldApkAndOffersTheNewerBuild() throws Exception {
        // Storage is marked as mounted so the public folder can be written for this run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File oldApk = new File(downloads(), "tortavan_jxb.apk");
        oldApk.getParentFile().mkdirs();
        new FileOutputStream(oldApk).close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent check = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(CheckUpdateService.class.getName(), check.getComponent().getClassName());
        // Robolectric only records a started service, so it is run here in place; the deletion and
        // the dialog come from that run.
        TestSupport.runAsIntentService(check);
        assertFalse(oldApk.exists());
        // Not a required update: it can be put off.
        assertEquals("以后再说", TestSupport.waitForAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void withoutThePublicDownloadFolderTheApkComesInOneRequestIntoTheAppsFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File downloads = downloads();
        // delete() succeeds only on an empty directory, so the folder must exist and be empty
        // here; the file created next takes its path, so it can no longer be used as a folder.
        assertTrue(downloads.delete());
        new FileOutputStream(downloads).close(); // a file where the folder should be
        String url = support.server.getBaseUrl() + "/files/jxb.apk";
        // The URL is set on the static field before create(), and the results are checked right
        // after create() returns.
        AppUpdateService.downloadUrl = url;
        Robolectric.buildService(AppUpdateService.class).create();
        File apk = new File(app.getFilesDir(), "tortavan_jxb.apk");
        assertEquals(apk.getPath(), TestSupport.nextStartedActivity().getData().getPath());
        // The saved file must match the served bytes exactly.
        assertArrayEquals(TestSupport.read(new URL(url).openStream()), TestSupport.read(new FileInputStream(apk)));
    }
}
