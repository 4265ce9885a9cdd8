/*
 * Runs the app from its entrance screen into the main screen on a fixed 360×640 dp xhdpi
 * configuration and waits until the recommended list has loaded. It then gathers the texts on
 * screen by walking the view tree from the decor view. It also draws the decor view into a bitmap
 * with native graphics and writes it out as a PNG.
 */
package com.tortavan.jxb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would, against the stand-in server: `mvn test -Dtest=RunApp`
 * prints the texts the main screen shows and saves a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void run() throws Exception {
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        // The main screen is built from the intent that the entrance screen started, so it gets
        // the same extras.
        Intent main = shadowOf(entrance).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView recommended = (RecyclerView) activity.findViewById(R.id.recommend_recyclerView);
        TestSupport.waitFor(() -> recommended.getAdapter().getItemCount() > 0);
        Thread.sleep(1000); // the images
        // The sleep lets image loads on other threads finish; the always-true wait then idles the
        // main looper once so that their results are shown.
        TestSupport.waitFor(() -> true);

        View screen = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("Main screen shows:" + texts);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture saved to target/main-screen.png");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Only shown, non-empty TextViews are recorded, and a TextView is never descended into.
        // Hidden groups are still walked, but the texts inside them fail isShown.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
