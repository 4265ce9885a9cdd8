package com.tortavan.jxb.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.usercenter.address.UserAddressAddActivity;
import com.tortavan.jxb.usercenter.address.UserAddressDetailActivity;
import com.tortavan.jxb.usercenter.address.UserAddressManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShotsTest {
    static void shot(View v, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        new File("/tmp/h9-shots").mkdirs();
        FileOutputStream o = new FileOutputStream("/tmp/h9-shots/" + name + ".png");
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        o.close();
    }

    @Test
    public void shots() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commitNow();
            shot(host.getWindow().getDecorView(), "me-loggedout");
            TestSupport.login();
            AppCompatActivity host2 = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host2.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commitNow();
            Thread.sleep(1500);
            shot(host2.getWindow().getDecorView(), "me-loggedin");

            UserDetailEditActivity detail = Robolectric.buildActivity(UserDetailEditActivity.class).setup().get();
            Thread.sleep(1000);
            shot(detail.getWindow().getDecorView(), "account");
            detail.findViewById(R.id.btn_checkVersion).performClick();
            UserDetailEditTest.runAsIntentService(shadowOf(detail.getApplication()).getNextStartedService());
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
            Dialog d = ShadowDialog.getLatestDialog();
            shot(d.getWindow().getDecorView(), "update-dialog");

            UserSetPasswordActivity pw = Robolectric.buildActivity(UserSetPasswordActivity.class).setup().get();
            shot(pw.getWindow().getDecorView(), "password");
            UserFeedbackActivity fb = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
            shot(fb.getWindow().getDecorView(), "feedback");

            UserAddressManagerActivity m = Robolectric.buildActivity(UserAddressManagerActivity.class).setup().get();
            TestSupport.waitFor(() -> ((ListView) m.findViewById(R.id.listView)).getAdapter().getCount() == 1);
            shot(m.getWindow().getDecorView(), "addresses");
            UserAddressAddActivity a = Robolectric.buildActivity(UserAddressAddActivity.class).setup().get();
            shot(a.getWindow().getDecorView(), "address-add");
            ((ListView) m.findViewById(R.id.listView)).performItemClick(null, 0, 0);
            Activity ad = Robolectric.buildActivity(UserAddressDetailActivity.class, shadowOf(m).getNextStartedActivityForResult().intent).setup().get();
            shot(ad.getWindow().getDecorView(), "address-detail");
        } finally {
            server.stop();
        }
    }
}
