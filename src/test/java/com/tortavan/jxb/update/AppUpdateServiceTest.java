package com.tortavan.jxb.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tortavan.jxb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;

import stub.server.StubServer;

/** J32's fallback: without the public download folder the apk comes in one request into the app's files. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {

    @Test
    public void singleRequestDownloadReachesTheInstaller() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppUpdateService.downloadUrl = "";
            AppUpdateService service = Robolectric.buildService(AppUpdateService.class).create().get();
            String url = server.getBaseUrl() + "/files/jxb.apk";
            service.startDownload(url);
            final Intent[] install = new Intent[1];
            TestSupport.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
            File apk = new File(app.getFilesDir(), "tortavan_jxb.apk");
            assertEquals(apk.getPath(), install[0].getData().getPath());
            assertEquals(new URL(url).openConnection().getContentLength(), apk.length());
        } finally {
            server.stop();
        }
    }
}
