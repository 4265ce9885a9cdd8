/*
 * Robolectric tests of the account screen, using native graphics so that real bitmaps are decoded.
 * The avatar tests pick a source from the dialog, answer the camera or gallery and then the crop
 * screen by hand through the activity's shadow, and check the server copy and the shown image. The
 * version-check test runs the check service, accepts the dialog, creates the download service and
 * compares the apk handed to the installer with the server's file. The last test checks that
 * logging out clears the account from memory and from disk.
 */
package com.tortavan.jxb.usercenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.tortavan.jxb.MyApp;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.login.RegisterTest;
import com.tortavan.jxb.update.AppUpdateService;
import com.tortavan.jxb.update.CheckUpdateService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

/** The account screen (avatar, log out) and the update in the foreground (check version, download, install). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserDetailEditTest {

    @Rule
    public final TestSupport support = new TestSupport(true);
    /**
     * Built fresh by setUp for each test, so no dialog, started intent or toast carries over
     * between tests.
     */
    private UserDetailEditActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(UserDetailEditActivity.class).setup().get();
    }

    /**
     * Opens the source dialog and clicks a list item: index 0 starts the camera and index 1 the
     * gallery, as the tests below show. It returns the intent this started, or null if none was
     * started.
     */
    private Intent pickAvatarSource(int item) {
        activity.findViewById(R.id.btn_setAvatar).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The crop screen writes its output, a green picture: the account screen sends it; its bytes. */
    private byte[] cropAndReturn(Intent crop) throws Exception {
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is 64×64 and all green, so the pixel at 32,32 that the gallery test samples
        // lies inside it whatever the scaling.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        FileOutputStream out = new FileOutputStream(output.getPath());
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The result carries no data, so the activity must read the crop from the output Uri it
        // put in the crop intent.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("修改头像", ShadowToast.getTextOfLatestToast());
        return TestSupport.read(new FileInputStream(output.getPath()));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedSentAndShown() throws Exception {
        // Item 1 is the gallery, which answers with the chosen content Uri as its data.
        Intent pick = pickAvatarSource(1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The crop is started on the very Uri the gallery returned.
        assertEquals(picked, crop.getData());
        byte[] cropped = cropAndReturn(crop);

        // The server keeps the picture as the user's avatar, and the screen shows it.
        TestSupport.waitFor(() -> MyApp.account.avatar.contains("/files/avatar-"));
        // The bytes served at the avatar URL must equal the cropped file, so the upload sent the
        // crop unchanged.
        assertArrayEquals(cropped, TestSupport.read(new URL(MyApp.account.avatar).openStream()));
        ImageView avatar = (ImageView) activity.findViewById(R.id.iv_avatar);
        // The test waits until Glide has put the downloaded bitmap in place, looking through any
        // wrapping drawable with getCurrent, and then checks that the centre pixel is the green of
        // the crop.
        TestSupport.waitFor(() -> avatar.getDrawable() != null && avatar.getDrawable().getCurrent() instanceof GlideBitmapDrawable
                && ((GlideBitmapDrawable) avatar.getDrawable().getCurrent()).getBitmap().getPixel(32, 32) == Color.GREEN);
    }

    @Test
    public void avatarFromTheCameraCropsTheShotEvenWhenTheCameraAnswersAnEmptyIntent() throws Exception {
        // The FakeMedia provider is registered under the "media" authority before the camera path
        // runs.
        Robolectric.setupContentProvider(RegisterTest.FakeMedia.class, "media");
        Intent capture = pickAvatarSource(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri shot = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera answers with an empty intent and no data, so the crop must fall back to the
        // EXTRA_OUTPUT Uri that the capture intent carried.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(shot, crop.getData());
        cropAndReturn(crop);
    }

    @Test
    public void cameraWithoutThePictureFolderSaysSo() throws Exception {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "tortavan_jxb").createNewFile()); // a file where the folder goes
        // Because the folder cannot be made where the file sits, no camera is started at all and
        // only the failure toast appears.
        assertNull(pickAvatarSource(0));
        assertEquals("修改头像失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkVersionFindsTheNewerBuildAndDownloadsTheApkToTheInstaller() throws Exception {
        // Services are started through the application, so their intents are read from the
        // application's shadow and not the activity's.
        Application app = RuntimeEnvironment.getApplication();
        activity.findViewById(R.id.btn_checkVersion).performClick();
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(CheckUpdateService.class.getName(), check.getComponent().getClassName());
        TestSupport.runAsIntentService(check);
        AlertDialog dialog = TestSupport.waitForAlertDialog();
        // The dialog shows the release notes of the newer build that the server reported.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("1. 新增集鲜说视频"));

        TestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
        // Creating the service is enough to start the download here; once it finishes, an install
        // activity is started.
        Robolectric.buildService(AppUpdateService.class, download).create();
        Intent install = TestSupport.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer must get a local file whose bytes match the apk the server serves.
        assertArrayEquals(TestSupport.read(new URL(support.server.getBaseUrl() + "/files/jxb.apk").openStream()),
                TestSupport.read(new FileInputStream(install.getData().getPath())));
    }

    @Test
    public void logoutForgetsTheAccount() throws Exception {
        activity.findViewById(R.id.btn_logout).performClick();
        TestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The activity finishes only after the confirmed logout has completed, so the test waits
        // for that before checking the account.
        TestSupport.waitFor(() -> activity.isFinishing());
        assertNull(MyApp.account);
        // The saved ACCOUNT file must go as well, or the next start would log the user back in.
        assertFalse(new File(activity.getFilesDir(), "ACCOUNT").exists());
    }
}
