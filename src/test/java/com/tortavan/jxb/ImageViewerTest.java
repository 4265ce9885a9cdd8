package com.tortavan.jxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tortavan.jxb.ui.widget.IndicatorView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

/** J34 (swipe, dots, delete, result) and J33 (long press saves the shown image). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {

    @Rule
    public final TestSupport support = new TestSupport();

    private ImagePagerActivity open(int position, boolean edit, String... urls) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putStringArrayListExtra("EXTRA_URLS", new ArrayList<String>(Arrays.asList(urls)));
        intent.putExtra("EXTRA_CURRENT_POSITION", position);
        intent.putExtra("EXTRA_NEED_EDIT", edit);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the pager is laid out
        return pager;
    }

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

    @Test
    public void swipeMovesTheDotAndDeleteReportsThePath() {
        String base = support.server.getBaseUrl() + "/img/";
        ImagePagerActivity pager = open(1, true, base + "a.png", base + "b.png", base + "c.png");
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals(1, selectedDot(pager.indicator));
        pager.viewPager.setCurrentItem(2);
        assertEquals(2, selectedDot(pager.indicator));

        pager.findViewById(R.id.btn_delete).performClick();
        TestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, pager.deleteHelper.getCount());
        assertEquals(2, ((ViewGroup) pager.indicator.findViewById(R.id.layout)).getChildCount());
        assertEquals(pager.viewPager.getCurrentItem(), selectedDot(pager.indicator));

        pager.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        assertEquals(Arrays.asList(base + "c.png"), shadowOf(pager).getResultIntent().getStringArrayListExtra("EXTRA_DELURLS"));
    }

    @Test
    public void longPressSavesTheImageToThePhone() throws Exception {
        final ImagePagerActivity pager = open(0, false, support.server.getBaseUrl() + "/img/save.png");
        final ImageFragment fragment = (ImageFragment) pager.deleteHelper.instantiateItem(pager.viewPager, 0);
        TestSupport.waitFor(() -> fragment.containerLayout.getChildCount() > 1);
        PhotoView photo = (PhotoView) fragment.containerLayout.getChildAt(1);
        // A long press: the finger stays down past the long-press timeout.
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 40, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 40, 40, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到:"));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到:".length()));
        assertTrue(saved.getPath(), saved.isFile() && saved.getName().endsWith(".png"));
    }
}
