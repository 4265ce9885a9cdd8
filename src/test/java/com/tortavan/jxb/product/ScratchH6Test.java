package com.tortavan.jxb.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortavan.jxb.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchH6Test {
    StubServer server;

    @Before public void up() { server = TestSupport.startServer(); }
    @After public void down() { server.stop(); }

    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/h6/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(20); }
    }

    @Test public void newOnSale() throws Exception {
        ProductNewOnSaleActivity a = Robolectric.buildActivity(ProductNewOnSaleActivity.class).setup().get();
        idle(3000);
        RecyclerView rv = a.findViewById(com.tortavan.jxb.R.id.recyclerView);
        System.out.println("NEW count=" + rv.getAdapter().getItemCount());
        rv.scrollToPosition(9); idle(1500);
        System.out.println("NEW count=" + rv.getAdapter().getItemCount());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1); idle(1500);
        System.out.println("NEW count=" + rv.getAdapter().getItemCount());
        shot(a, "newonsale");
    }

    @Test public void detail() throws Exception {
        Intent i = new Intent(); i.putExtra("EXTRA_ID", "p1");
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
        idle(8000);
        shot(a, "detail");
        android.widget.ListView lv = a.findViewById(com.tortavan.jxb.R.id.desc_listView);
        System.out.println("DESC children=" + lv.getChildCount() + " h=" + lv.getHeight());
        for (int k = 0; k < lv.getChildCount(); k++) { View c = lv.getChildAt(k); android.widget.ImageView iv = c.findViewById(com.tortavan.jxb.R.id.iv_image);
          System.out.println("row " + k + " h=" + c.getHeight() + " iv vis=" + iv.getVisibility() + " ivh=" + iv.getHeight() + " d=" + iv.getDrawable() + " w=" + iv.getWidth() + " tag=" + iv.getTag());
          if (iv.getTag() instanceof com.bumptech.glide.request.Request) { com.bumptech.glide.request.Request r = (com.bumptech.glide.request.Request) iv.getTag(); System.out.println(" running=" + r.isRunning() + " failed=" + r.isFailed() + " complete=" + r.isComplete() + " paused=" + r.isPaused()); } }
        RecyclerView rv2 = null;
        a.findViewById(com.tortavan.jxb.R.id.btn_evaluateMore).performClick();
        System.out.println("NEXT " + shadowOf(a).getNextStartedActivity());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }

    @Test public void search() throws Exception {
        ProductSearchActivity a = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        idle(2000);
        shot(a, "search0");
        a.searchView.setQuery("凤梨", true);
        idle(2000);
        shot(a, "search1");
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentById(com.tortavan.jxb.R.id.container);
        System.out.println("SEARCH pageIndex=" + ((ProductListFragment) f).getPageIndex("x"));
        idle(2000);
        System.out.println("SEARCH pageIndex=" + ((ProductListFragment) f).getPageIndex("x"));
    }

    @Test public void category() throws Exception {
        ProductCategorySearchActivity a = Robolectric.buildActivity(ProductCategorySearchActivity.class).setup().get();
        idle(2000);
        shot(a, "cat0");
    }

    @Test public void evalList() throws Exception {
        Intent i = new Intent(); i.putExtra("EXTRA_ID", "p1");
        final EvaluateListActivity a = Robolectric.buildActivity(EvaluateListActivity.class, i).setup().get();
        TestSupport.waitFor(() -> !a.evaluations.isEmpty());
        for (int k = 0; k < 40; k++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100); android.widget.ListView lv = a.findViewById(com.tortavan.jxb.R.id.listView);
        System.out.println("EVAL count=" + a.evaluations.size() + " lvh=" + lv.getHeight() + " children=" + lv.getChildCount() + " first=" + lv.getFirstVisiblePosition() + " total=" + lv.getCount()); }
        shot(a, "evallist");
    }
}
