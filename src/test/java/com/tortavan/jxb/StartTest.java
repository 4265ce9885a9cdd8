/*
 * Walks the main screen in one Robolectric test. The entrance screen starts MainActivity and
 * finishes, and MainActivity starts the update-check service. Taps on the tab buttons swap both
 * the fragment and the toolbar's custom view or title. With no login, the cart tab starts the
 * login screen and leaves the current tab as it was. The me tab hides the action bar. The first
 * back press only shows a toast, and the second one finishes the activity.
 */
package com.tortavan.jxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;

import com.tortavan.jxb.jxs.JxsListFragment;
import com.tortavan.jxb.product.MarketFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start, the five tabs and their toolbars, login asked by the cart, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void startsSwitchesTabsAndExits() {
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        Intent main = shadowOf(entrance).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(entrance.isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("com.tortavan.jxb.update.CheckUpdateService",
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        ActionBar bar = activity.getSupportActionBar();
        assertTrue(bar.getCustomView().findViewById(R.id.action_search) != null);

        activity.findViewById(R.id.btn_market).performClick();
        // Idling the main looper lets the tab host commit its fragment transaction, so the lookup
        // by tag finds the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab2") instanceof MarketFragment);
        assertTrue(bar.getCustomView().findViewById(R.id.action_search_product) != null);

        activity.findViewById(R.id.btn_jxs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab3") instanceof JxsListFragment);
        // The two leading spaces are part of the expected title.
        assertEquals("  集鲜说", bar.getTitle().toString());
        assertTrue(activity.findViewById(R.id.btn_jxs).isSelected());

        // Logged out, the cart asks for login and the tab stays.
        activity.findViewById(R.id.btn_shopping_cart).performClick();
        // The jxs tab is index 2 (fragment tag tab3), so the tab stays there while LoginActivity
        // is started.
        assertEquals(2, tabs.getCurrentTab());
        assertEquals("com.tortavan.jxb.login.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_me).performClick();
        assertEquals(4, tabs.getCurrentTab());
        assertFalse(bar.isShowing());

        // The first back press keeps the activity open and only shows the toast; a second press
        // right after it finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
