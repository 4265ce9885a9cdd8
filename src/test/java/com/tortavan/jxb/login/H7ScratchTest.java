package com.tortavan.jxb.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.tortavan.jxb.AreaSelectActivity;
import com.tortavan.jxb.ImagePagerActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.TermsActivity;
import com.tortavan.jxb.common.photopick.PhotoPickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H7ScratchTest {
    static void shot(Activity a, String name) throws Exception {
        for (int k = 0; k < 40; k++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50); }
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new File("/tmp/h7shots").mkdirs();
        FileOutputStream out = new FileOutputStream("/tmp/h7shots/" + name + ".png");
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void screens() throws Exception {
        StubServer server = TestSupport.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shot(login, "login");
        RegisterCheckPhoneActivity check = Robolectric.buildActivity(RegisterCheckPhoneActivity.class).setup().get();
        ((EditText) check.findViewById(R.id.edt_phone)).setText("13912345678");
        check.findViewById(R.id.btn_getVerifycode).performClick();
        TestSupport.waitFor(() -> server.lastCode("13912345678") != null);
        shot(check, "check_phone_countdown");
        shot(Robolectric.buildActivity(ResetPasswordActivity.class).setup().get(), "reset");

        Intent i = new Intent(login, RegisterActivity.class).putExtra("phone", "13912345678").putExtra("yzm", server.lastCode("13912345678")).putExtra("password", "abc123");
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
        reg.findViewById(R.id.btn_selectArea).performClick();
        TestSupport.waitFor(() -> shadowOf(reg).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult area = shadowOf(reg).getNextStartedActivityForResult();
        final AreaSelectActivity a1 = Robolectric.buildActivity(AreaSelectActivity.class, area.intent).setup().get();
        shot(a1, "area_provinces");
        ((AdapterView<?>) a1.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> shadowOf(a1).peekNextStartedActivityForResult() != null);
        AreaSelectActivity a2 = Robolectric.buildActivity(AreaSelectActivity.class, shadowOf(a1).getNextStartedActivityForResult().intent).setup().get();
        shot(a2, "area_cities");

        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        RegisterTest.FakeMedia.paths.clear();
        for (int k = 0; k < 4; k++) {
            File f = new File(dir, "p" + k + ".png");
            BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 90; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, java.awt.Color.HSBtoRGB(k / 4f, 0.6f, 0.9f));
            ImageIO.write(img, "png", f);
            RegisterTest.FakeMedia.paths.add(f.getPath());
        }
        Robolectric.setupContentProvider(RegisterTest.FakeMedia.class, "media");
        ((AdapterView<?>) reg.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, pick.intent).setup().get();
        ((AdapterView<?>) picker.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        ((AdapterView<?>) picker.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
        shot(picker, "photo_pick");
        picker.findViewById(R.id.btn_done).performClick();
        shadowOf(reg).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) reg.findViewById(R.id.edt_phone)).setText("13912345678");
        ((EditText) reg.findViewById(R.id.edt_companyName)).setText("绿源果蔬行");
        shot(reg, "register_step2");
        ((AdapterView<?>) reg.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(reg).getNextStartedActivityForResult().intent).setup().get();
        shot(pager, "pager");
        shot(Robolectric.buildActivity(TermsActivity.class).setup().get(), "terms");
        server.stop();
    }
}
