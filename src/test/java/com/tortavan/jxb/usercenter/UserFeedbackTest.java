/*
 * Robolectric tests of the feedback screen. The photo grid is driven by taps, and each tap's
 * started intent is answered through the activity's shadow: the picker adds photos and the viewer
 * returns the paths to delete. Submitting checks that the text is not empty and uploads each
 * remaining photo. The test reads each uploaded URL from the photo's remark and compares it byte
 * for byte with the file it wrote.
 */
package com.tortavan.jxb.usercenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.tortavan.jxb.ImagePagerActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.common.photopick.PhotoItem;
import com.tortavan.jxb.common.photopick.PhotoPickActivity;
import com.tortavan.jxb.login.PhotoSelection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/** Feedback with photos uploaded to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackTest {

    @Rule
    public final TestSupport support = new TestSupport(true);
    /**
     * Built fresh in setUp for each test.
     */
    private UserFeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
    }

    /**
     * Writes the bytes to a file in external storage and wraps its file Uri string as a PhotoItem,
     * the shape the picker returns.
     */
    private PhotoItem photo(String name, byte[] bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return new PhotoItem(Uri.fromFile(file).toString());
    }

    /**
     * Clicks the grid cell at that position and returns the activity it started, or null.
     */
    private Intent tap(int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        grid.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void emptyTextIsRefused() {
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photosArePickedDeletedUploadedAndSentWithTheText() throws Exception {
        // With no photos, cell 0 is the add cell, so the tap opens the picker, which may return up
        // to four photos.
        Intent pick = tap(0);
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(4, pick.getIntExtra("EXTRA_MAX", 0));
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>(Arrays.asList(
                photo("a.jpg", new byte[]{1, 2, 3}), photo("b.jpg", new byte[]{4, 5}), photo("c.jpg", new byte[]{6})));
        // The picker returns its choice as a list under the "data" extra: three photos, a, b and
        // c.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        assertEquals(3, activity.photos.size());
        assertEquals(4, activity.photoAdapter.getCount()); // three photos and the add cell

        // Cell 1 now holds photo b, so the tap opens the pager viewer rather than the picker.
        Intent viewer = tap(1);
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<String> deleted = new ArrayList<String>(Arrays.asList(activity.photos.get(1).path));
        // The viewer returns the paths to drop under EXTRA_DELURLS; dropping b leaves a and c.
        shadowOf(activity).receiveResult(viewer, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_DELURLS", deleted));
        assertEquals(2, activity.photos.size());

        TestSupport.type(activity, R.id.edt_content, "希望增加更多水果品种");
        activity.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The expected bytes are a's {1, 2, 3} and c's {6}, since b was deleted before the upload.
        byte[][] sent = {{1, 2, 3}, {6}};
        for (int i = 0; i < 2; i++) {
            PhotoSelection p = activity.photos.get(i);
            // After the upload, each photo's remark holds the URL the server gave it, under
            // /files/jxb_feedback_.
            assertTrue(p.remark, p.remark.startsWith(support.server.getBaseUrl() + "/files/jxb_feedback_"));
            assertArrayEquals(sent[i], TestSupport.read(new URL(p.remark).openStream()));
        }
    }
}
