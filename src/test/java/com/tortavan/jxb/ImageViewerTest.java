/*
 * Robolectric tests of ImagePagerActivity with native graphics, so the PNG photos written to the
 * cache directory really decode and their pixel colours can be read back. Each test opens the
 * pager with an intent carrying the URL list, the start position and the edit flag, then drives it
 * through the main looper. One test swipes, deletes a photo through the confirm dialog and checks
 * the result intent. The other long-presses a photo to save it and compares the saved bytes with
 * the source. Helpers find the lit indicator dot and wait for a page's photo view to appear.
 */
package com.tortavan.jxb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.tortavan.jxb.ui.widget.IndicatorView;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

/** The image viewer (swipe, dots, delete, result) and its long press that saves the shown image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {

    private ImagePagerActivity open(int position, boolean edit, String... urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putStringArrayListExtra("EXTRA_URLS", new ArrayList<String>(Arrays.asList(urls)));
        intent.putExtra("EXTRA_CURRENT_POSITION", position);
        intent.putExtra("EXTRA_NEED_EDIT", edit);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the pager is laid out
        return pager;
    }

    /**
     * Returns the index of the single selected dot, or -1 when none is lit; the assertion fails as
     * soon as a second lit dot is found.
     */
    private static int selectedDot(IndicatorView indicator) {
        ViewGroup dots = (ViewGroup) indicator.findViewById(R.id.layout);
        int selected = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (dots.getChildAt(i).isSelected()) {
                assertEquals("one dot lit", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    /** A photo on the phone: a PNG of one colour, as the register and feedback screens pass them. */
    private static String photo(String name, int color) throws Exception {
        // A 40×40 bitmap filled with one colour, so the centre pixel that color() reads at (20,
        // 20) identifies which photo is shown.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /** The page at a position, once its photo is shown: the photo view added last. */
    private static PhotoView shownPhoto(ImagePagerActivity pager, int position) throws Exception {
        final ImageFragment[] page = new ImageFragment[1];
        // The pager tags each page fragment as android:switcher:<pager id>:<position>. The wait
        // ends once that fragment exists and the last child of its container is a PhotoView.
        TestSupport.waitFor(() -> (page[0] = (ImageFragment) pager.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)) != null
                && page[0].containerLayout.getChildAt(page[0].containerLayout.getChildCount() - 1) instanceof PhotoView);
        return (PhotoView) page[0].containerLayout.getChildAt(page[0].containerLayout.getChildCount() - 1);
    }

    private static int color(PhotoView photo) {
        // Expects Glide to have set a GlideBitmapDrawable; its centre pixel is compared with the
        // colour the photo was made with.
        return ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getPixel(20, 20);
    }

    @Test
    public void swipeMovesTheDotAndDeleteShowsTheNextPhoto() throws Exception {
        String red = photo("red", Color.RED), blue = photo("blue", Color.BLUE), yellow = photo("yellow", Color.YELLOW);
        // Starts on the blue photo at position 1 with editing on, which the delete step below
        // relies on.
        ImagePagerActivity pager = open(1, true, red, blue, yellow);
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals(1, selectedDot(pager.indicator));
        assertEquals(Color.BLUE, color(shownPhoto(pager, 1)));
        pager.viewPager.setCurrentItem(2);
        assertEquals(2, selectedDot(pager.indicator));
        // Returns to the middle page, so the delete below removes the blue photo.
        pager.viewPager.setCurrentItem(1);

        // The middle photo is deleted: its page shows the next one.
        pager.findViewById(R.id.btn_delete).performClick();
        TestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Three photos less one leave two pages and two dots, and position 1 now holds the yellow
        // photo.
        assertEquals(2, pager.pagerAdapter.getCount());
        assertEquals(2, ((ViewGroup) pager.indicator.findViewById(R.id.layout)).getChildCount());
        assertEquals(1, selectedDot(pager.indicator));
        TestSupport.waitFor(() -> color(shownPhoto(pager, 1)) == Color.YELLOW);

        pager.onBackPressed();
        // Back reports RESULT_OK and lists the deleted URLs in EXTRA_DELURLS, which here holds
        // only the blue photo's path.
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        assertEquals(Arrays.asList(blue), shadowOf(pager).getResultIntent().getStringArrayListExtra("EXTRA_DELURLS"));
    }

    @Test
    public void longPressSavesThePhotoToThePhone() throws Exception {
        String path = photo("save", Color.GREEN);
        ImagePagerActivity pager = open(0, false, path);
        PhotoView photo = shownPhoto(pager, 0);
        // A long press: the finger stays down past the long-press timeout.
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Lifting the finger ends the gesture; the next line then picks the first entry of the
        // dialog that the long press opened.
        photo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The toast text is a fixed prefix followed by the saved path, which the next line cuts
        // out.
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到:"));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到:".length()));
        assertTrue(saved.getPath(), saved.getName().endsWith(".png"));
        // The saved file must match the source PNG byte for byte.
        assertArrayEquals(TestSupport.read(new FileInputStream(path)), TestSupport.read(new FileInputStream(saved)));
    }
}
