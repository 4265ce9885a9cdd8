/*
 * Robolectric tests of two AppUtils helpers: count capping, and building thumbnail URLs from a
 * view's fixed size. urlFor gives an ImageView exact layout params so the size comes from them and
 * not from a layout pass. Remote URLs gain or extend an imageMogr2 thumbnail step, while local
 * paths and views with no fixed side are left alone.
 */
package com.tortavan.jxb.util;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void countsAreCappedOnlyPastTheCap() {
        // At exactly the cap the number stays as it is; the "+" appears only at 100, past the cap
        // of 99.
        assertEquals("99", AppUtils.formatCapped(99, 99));
        assertEquals("99+", AppUtils.formatCapped(100, 99));
    }

    /**
     * Builds an unattached ImageView whose layout params give the width and height, then asks for
     * the URL fitted to it.
     */
    private static String urlFor(int width, int height, String url) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return AppUtils.getImageUrlForView(view, url);
    }

    @Test
    public void thumbnailSizeFollowsTheLargerFixedSideOfTheView() {
        String thumbnail = "http://h/a.png?imageMogr2/thumbnail/!200x200r";
        // Of 200 and 120 the larger side is 200, so the thumbnail is !200x200r.
        assertEquals(thumbnail, urlFor(200, 120, "http://h/a.png"));
        // A URL that already has a thumbnail step comes back unchanged, even when a different size
        // is asked for.
        assertEquals(thumbnail, AppUtils.buildThumbnailUrl(thumbnail, 100));
        // MATCH_PARENT and WRAP_CONTENT give no fixed side, so no thumbnail is added.
        assertEquals("http://h/a.png", urlFor(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, "http://h/a.png"));
        // Local files are left alone; an existing imageMogr2 query gets the step added.
        assertEquals("/sdcard/a.png", urlFor(200, 200, "/sdcard/a.png"));
        assertEquals("http://h/a.png?imageMogr2/auto-orient/thumbnail/!100x100r",
                AppUtils.buildThumbnailUrl("http://h/a.png?imageMogr2/auto-orient", 100));
    }
}
