package com.tortavan.jxb.login;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tortavan.jxb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H7Scratch2Test {
    @Test
    public void local() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "q.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final Object[] r = new Object[1];
        for (Object model : new Object[]{f.getPath(), Uri.fromFile(f)}) {
            r[0] = null;
            (model instanceof Uri ? Glide.with(a).load((Uri) model) : Glide.with(a).load((String) model)).override(100, 100).into(new SimpleTarget<GlideDrawable>() {
                @Override public void onResourceReady(GlideDrawable d, GlideAnimation<? super GlideDrawable> an) { r[0] = "ok " + d; }
                @Override public void onLoadFailed(Exception e, Drawable ed) { r[0] = e; if (e != null) e.printStackTrace(System.out); }
            });
            TestSupport.waitFor(() -> r[0] != null);
            System.out.println("DEBUG " + model + " -> " + r[0]);
        }
    }
}
