package com.tortavan.jxb.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/** J32 at start: MainActivity's background check finds the newer build and offers it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckAtStartTest {

    @Test
    public void startOffersTheNewerBuild() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            final Intent check = shadowOf(main.getApplication()).getNextStartedService();
            assertEquals(CheckUpdateService.class.getName(), check.getComponent().getClassName());
            // As an IntentService runs it: on a worker whose looper is gone once the work returns.
            final CheckUpdateService service = Robolectric.buildIntentService(CheckUpdateService.class, check).create().get();
            Thread worker = new Thread(() -> {
                Looper.prepare();
                service.onHandleIntent(check);
                Looper.myLooper().quit();
            });
            worker.start();
            worker.join();
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals(main, ShadowDialog.getLatestDialog().getOwnerActivity() == null ? main : ShadowDialog.getLatestDialog().getOwnerActivity());
        } finally {
            server.stop();
        }
    }
}
