package com.tortavan.jxb.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortavan.jxb.EntranceActivity;
import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.R;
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
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchH5Test {
    StubServer server;

    @Before public void up() { server = TestSupport.startServer(); }
    @After public void down() { server.stop(); }

    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/h5/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20); }
    }

    @Test public void jxs() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        m.findViewById(R.id.btn_jxs).performClick();
        idle(3000);
        com.tortavan.jxb.jxs.JxsListFragment f = (com.tortavan.jxb.jxs.JxsListFragment) m.getSupportFragmentManager().findFragmentByTag("tab3");
        ListView lv = f.getView().findViewById(R.id.listView);
        View blank = f.getView().findViewById(R.id.blankLayout);
        System.out.println("JXS count=" + lv.getAdapter().getCount() + " lv=" + lv.getWidth() + "x" + lv.getHeight() + " vis=" + lv.isShown() + " blank=" + blank.getVisibility() + " children=" + lv.getChildCount());
        shot(m, "jxs");
    }

    @Test public void jxsPaging() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        m.findViewById(R.id.btn_jxs).performClick();
        idle(2000);
        com.tortavan.jxb.jxs.JxsListFragment f = (com.tortavan.jxb.jxs.JxsListFragment) m.getSupportFragmentManager().findFragmentByTag("tab3");
        ListView lv = f.getView().findViewById(R.id.listView);
        System.out.println("P1 count=" + lv.getAdapter().getCount() + " page=" + f.getPageIndex(null));
        lv.setSelection(lv.getAdapter().getCount() - 1);
        idle(2000);
        System.out.println("P2 count=" + lv.getAdapter().getCount() + " page=" + f.getPageIndex(null));
        lv.setSelection(lv.getAdapter().getCount() - 1);
        idle(2000);
        System.out.println("P3 count=" + lv.getAdapter().getCount() + " page=" + f.getPageIndex(null));
        idle(2000);
        System.out.println("P4 count=" + lv.getAdapter().getCount() + " page=" + f.getPageIndex(null));
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) ids.add(((com.tortavan.jxb.model.Article) lv.getAdapter().getItem(i)).id);
        System.out.println("unique=" + ids.size());
    }

    @Test public void content() throws Exception {
        Intent i = new Intent(); i.putExtra("EXTRA_FROM", 1); i.putExtra("EXTRA_ACNUM", "NR200001");
        Activity a = Robolectric.buildActivity(com.tortavan.jxb.content.ContentDetailActivity.class, i).setup().get();
        idle(3000);
        System.out.println("CONTENT blank=" + a.findViewById(R.id.blankLayout).getVisibility() + " content=" + a.findViewById(R.id.contentLayout).getVisibility() + " title=" + a.getTitle());
        shot(a, "content");
        View buy = a.findViewById(R.id.btn_buy);
        System.out.println("buy=" + buy);
        if (buy != null) { buy.performClick(); System.out.println("BUY next=" + shadowOf(a).getNextStartedActivity() + " " + shadowOf(a).getNextStartedActivity()); }
    }

    @Test public void special() throws Exception {
        org.json.JSONObject jo = new org.json.JSONObject("{\"id\":\"s1\",\"name\":\"应季水果指南\",\"img\":\"" + server.getBaseUrl() + "/img/s1.png\",\"mishu\":\"当季什么最好吃\"}");
        Intent i = new Intent(); i.putExtra("EXTRA_DATA", new com.tortavan.jxb.model.ContentSpecial(jo));
        Activity a = Robolectric.buildActivity(com.tortavan.jxb.content.special.ContentSpecialDetailActivity.class, i).setup().get();
        idle(3000);
        ListView lv = a.findViewById(R.id.listView);
        System.out.println("SPECIAL count=" + lv.getAdapter().getCount() + " title=" + a.getTitle());
        shot(a, "special");
        lv.setSelection(lv.getAdapter().getCount() - 1);
        idle(3000);
        System.out.println("SPECIAL2 count=" + lv.getAdapter().getCount());
        lv.performItemClick(null, 1, 0);
        System.out.println("CLICK next=" + shadowOf(a).getNextStartedActivity() + " extras=");
    }

    @Test public void merchants() throws Exception {
        for (com.tortavan.jxb.merchant.MerchantListType t : com.tortavan.jxb.merchant.MerchantListType.values()) {
            if (t == com.tortavan.jxb.merchant.MerchantListType.dynamic) TestSupport.login();
            Intent i = new Intent(); i.putExtra("EXTRA_TYPE", t);
            Activity a = Robolectric.buildActivity(com.tortavan.jxb.merchant.MerchantListActivity.class, i).setup().get();
            idle(3000);
            ListView lv = a.findViewById(R.id.listView);
            System.out.println("MERCH " + t + " count=" + lv.getAdapter().getCount() + " blank=" + a.findViewById(R.id.blankLayout).getVisibility() + " toast=" + ShadowToast.getTextOfLatestToast());
            shot(a, "merch_" + t);
            lv.setSelection(lv.getAdapter().getCount() - 1);
            idle(2000);
            System.out.println("MERCH2 " + t + " count=" + lv.getAdapter().getCount());
        }
    }

    @Test public void merchantDetail() throws Exception {
        TestSupport.login();
        Intent i = new Intent(); i.putExtra("EXTRA_ID", "g1");
        org.robolectric.android.controller.ActivityController<com.tortavan.jxb.merchant.MerchantDetailActivity> c = Robolectric.buildActivity(com.tortavan.jxb.merchant.MerchantDetailActivity.class, i).setup();
        com.tortavan.jxb.merchant.MerchantDetailActivity a = c.get();
        idle(3000);
        ListView lv = a.findViewById(R.id.listView);
        System.out.println("MD count=" + lv.getAdapter().getCount());
        shot(a, "md");
        lv.setSelection(lv.getAdapter().getCount() - 1);
        idle(2000);
        System.out.println("MD2 count=" + lv.getAdapter().getCount());
        android.view.MenuItem item = shadowOf(a).getOptionsMenu() == null ? null : shadowOf(a).getOptionsMenu().findItem(R.id.action_collect);
        System.out.println("menu item=" + item);
        a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_collect));
        idle(2000);
        System.out.println("COLLECT toast=" + ShadowToast.getTextOfLatestToast());
    }

    @Test public void start() throws Exception {
        Activity e = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        Intent next = shadowOf(e).getNextStartedActivity();
        System.out.println("NEXT " + next + " finishing=" + e.isFinishing());
        MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(3000);
        RecyclerView rec = m.findViewById(R.id.recommend_recyclerView);
        RecyclerView sp = m.findViewById(R.id.special_recyclerView);
        RecyclerView psp = m.findViewById(R.id.product_special_recyclerView);
        System.out.println("HOME rec=" + rec.getAdapter().getItemCount() + " sp=" + sp.getAdapter().getItemCount() + " psp=" + psp.getAdapter().getItemCount());
        shot(m, "home");
        FragmentTabHost th = m.findViewById(android.R.id.tabhost);
        for (int id : new int[]{R.id.btn_market, R.id.btn_jxs, R.id.btn_shopping_cart, R.id.btn_me, R.id.btn_home}) {
            m.findViewById(id).performClick();
            idle(1500);
            System.out.println("TAB " + m.getResources().getResourceEntryName(id) + " current=" + th.getCurrentTab() + " title=" + m.getSupportActionBar().getTitle() + " next=" + shadowOf(m).getNextStartedActivity() + " toast=" + ShadowToast.getTextOfLatestToast());
            if (id == R.id.btn_jxs) {
                com.tortavan.jxb.jxs.JxsListFragment f = (com.tortavan.jxb.jxs.JxsListFragment) m.getSupportFragmentManager().findFragmentByTag("tab3");
                ListView lv = f.getView().findViewById(R.id.listView);
                System.out.println("JXS count=" + lv.getAdapter().getCount() + " lv=" + lv.getWidth() + "x" + lv.getHeight() + " vis=" + lv.isShown() + " children=" + lv.getChildCount() + " fview=" + f.getView().getWidth() + "x" + f.getView().getHeight()+ " " + f.getView().isShown());
            }
            shot(m, "tab_" + m.getResources().getResourceEntryName(id));
        }
    }
}
