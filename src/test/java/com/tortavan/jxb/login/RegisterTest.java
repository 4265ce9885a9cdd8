/*
 * Walks registration from RegisterCheckPhoneActivity through RegisterActivity and then logs in
 * with the new account. Robolectric does not start the next screen by itself, so each started
 * intent is read from a shadow and used to build the next activity, and receiveResult hands
 * results back. In step 2, licence images are chosen through PhotoPickActivity, which reads the
 * files listed by FakeMedia; one image is deleted in ImagePagerActivity before the form is
 * submitted. The GraphicsMode annotation runs bitmap work on native graphics, so the PNG files
 * written here can be decoded.
 */
package com.tortavan.jxb.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.tortavan.jxb.ImagePagerActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TermsActivity;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.common.photopick.PhotoPickActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Register, both steps, with the code the stand-in issued, and the image viewer inside step 2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

    /**
     * This number is used for the code request, in step 2, and for the final login.
     */
    private static final String PHONE = "13912345678";
    @Rule
    public final TestSupport support = new TestSupport();

    /** The device's image store: the files written by the test. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static, so it is shared by every query; the test clears it before filling it.
         */
        static final List<String> paths = new ArrayList<String>();

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, the selection and the sort, and returns one _data column listing the
         * paths in the order they were added.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        /** A scan (a camera's file:// output, at targets below 30) names the file itself. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Builds a file uri from the path in arg and returns it under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /**
     * Passes no view and uses the position as the id, which is enough for listeners that read only
     * the position.
     */
    private static void clickItem(Activity activity, int id, int position) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
        view.performItemClick(null, position, position);
    }

    /**
     * Checking the target class first makes a wrong screen fail with a clear mismatch instead of a
     * failure inside setup.
     */
    private static <T extends Activity> T open(Class<T> type, ShadowActivity.IntentForResult started) {
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    @Test
    public void registerBothSteps() throws Exception {
        final RegisterCheckPhoneActivity check = Robolectric.buildActivity(RegisterCheckPhoneActivity.class).setup().get();
        TestSupport.type(check, R.id.edt_phone, PHONE);
        check.findViewById(R.id.btn_getVerifycode).performClick();
        TestSupport.waitFor(() -> "验证码已发送，请注意查收短信".equals(ShadowToast.getTextOfLatestToast()));
        // After a code is sent the button stays disabled for a countdown; moving the main looper
        // 60 seconds of virtual time forward enables it again.
        assertFalse(check.findViewById(R.id.btn_getVerifycode).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(check.findViewById(R.id.btn_getVerifycode).isEnabled());
        // lastCode returns the code the server issued for this phone number.
        TestSupport.type(check, R.id.edt_verifycode, support.server.lastCode(PHONE));
        TestSupport.type(check, R.id.edt_password, "abc123");
        TestSupport.type(check, R.id.edt_confirmPassword, "abc123");
        check.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> check.isFinishing());
        // Step 1 starts step 2 for a result and then finishes; that intent builds the next
        // activity.
        Intent stepTwo = shadowOf(check).getNextStartedActivityForResult().intent;

        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, stepTwo).setup().get();
        register.findViewById(R.id.btn_selectArea).performClick();
        // Picking index 0 at each of the three levels gives the area checked below.
        TestSupport.pickArea(register, 0, 0, 0);
        register.findViewById(R.id.tv_clause).performClick();
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        // The terms screen loads the agreement document from the server's base URL.
        assertEquals(support.server.getBaseUrl() + "/doc/jxb-agreement.doc",
                shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("广东省 广州市 天河区", TestSupport.text(register, R.id.tv_area));

        // Writes three 40 by 30 PNG files to DCIM and lists their paths for FakeMedia.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        FakeMedia.paths.clear();
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, "licence" + i + ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            FakeMedia.paths.add(file.getPath());
        }
        // Registers FakeMedia under the authority "media", the one MediaStore uses, so the
        // picker's queries reach it.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        // With no photos, tapping cell 0 starts the picker with request code 1003.
        clickItem(register, R.id.gridView, 0);
        ShadowActivity.IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(1003, pick.requestCode);
        PhotoPickActivity picker = open(PhotoPickActivity.class, pick);
        for (int i = 0; i < 3; i++) {
            clickItem(picker, R.id.gridView, i);
        }
        picker.findViewById(R.id.btn_done).performClick();
        // Hands the picker's result code and intent to RegisterActivity, which fills photoList
        // from it.
        shadowOf(register).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(3, register.photoList.size());

        String first = register.photoList.get(0).path;
        // With photos present, tapping cell 0 starts the image viewer instead of the picker.
        clickItem(register, R.id.gridView, 0);
        ShadowActivity.IntentForResult view = shadowOf(register).getNextStartedActivityForResult();
        ImagePagerActivity pager = open(ImagePagerActivity.class, view);
        pager.findViewById(R.id.btn_delete).performClick();
        // Confirms the deletion in the dialog that the delete button opened.
        TestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        pager.onBackPressed();
        // The viewer's result is read after the back press, and passing it back leaves two photos.
        shadowOf(register).receiveResult(view.intent, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        assertEquals(2, register.photoList.size());
        // The first photo was the one deleted, so the new first path is a different one.
        assertTrue(!first.equals(register.photoList.get(0).path));

        TestSupport.type(register, R.id.edt_phone, PHONE);
        TestSupport.type(register, R.id.edt_companyName, "绿源果蔬行");
        TestSupport.type(register, R.id.edt_companyLeader, "张三");
        TestSupport.type(register, R.id.edt_address, "天河路1号");
        register.findViewById(R.id.btn_submit).performClick();
        // The dialog appears after submission; by then each photo's remark holds the URL of its
        // uploaded file on the server.
        TestSupport.waitForAlertDialog();
        for (PhotoSelection photo : register.photoList) {
            assertTrue(photo.remark, photo.remark.startsWith(support.server.getBaseUrl() + "/files/jxb_zizhi_"));
        }
        TestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(register.isFinishing());
        // submitLogin runs once here, and waitFor polls the activity it returned until the login
        // with the new password finishes it.
        TestSupport.waitFor(TestSupport.submitLogin(PHONE, "abc123")::isFinishing);
    }

    @Test
    public void badPhoneIsRefusedOnThePhone() {
        RegisterCheckPhoneActivity check = Robolectric.buildActivity(RegisterCheckPhoneActivity.class).setup().get();
        // A seven-digit number is refused on the device; a null lastCode shows that no code
        // request reached the server.
        TestSupport.type(check, R.id.edt_phone, "1391234");
        check.findViewById(R.id.btn_getVerifycode).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(null, support.server.lastCode("1391234"));
    }
}
