/*
 * Robolectric tests of MainActivity's me tab. Each test builds the activity, switches to the tab,
 * clicks its buttons and checks the intent each click started. The logged-out test expects the
 * order button to lead to login, while register and the service call still work. The logged-in
 * test logs in through TestSupport first and waits for the nickname before it clicks. Each click
 * is checked right after it, because nextStarted takes the next started intent off the shadow's
 * queue.
 */
package com.tortavan.jxb.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.MainActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.login.LoginActivity;
import com.tortavan.jxb.usercenter.address.UserAddressManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The me tab of MainActivity, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Builds MainActivity through setup, which runs its lifecycle up to resumed, and then opens
     * the me tab with its button and the "tab5" tag.
     */
    private MainActivity openMeTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.openTab(activity, R.id.btn_me, "tab5");
        return activity;
    }

    /**
     * Robolectric removes the intent it returns from the queue, so each call answers for one
     * earlier start, and it answers null if nothing was started.
     */
    private Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loggedOutAsksForLoginButStillOffersRegisterAndCall() throws Exception {
        MainActivity activity = openMeTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_loginState).getVisibility());
        // Logged out, the nickname is made invisible rather than gone, so it still takes up its
        // space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_nickname).getVisibility());

        // The order button needs an account, so here it starts LoginActivity and not the order
        // list.
        activity.findViewById(R.id.btn_userOrder).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.btn_registe).performClick();
        assertEquals("com.tortavan.jxb.login.RegisterCheckPhoneActivity", nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.btn_customServiceTel).performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted(activity).getAction());
    }

    @Test
    public void loggedInShowsTheAccountAndOpensItsScreens() throws Exception {
        TestSupport.login();
        final MainActivity activity = openMeTab();
        // The nickname is filled in after start-up, so the test waits for it; the account that
        // TestSupport.login sets up uses the phone number as its nickname.
        TestSupport.waitFor(() -> "13800000000".equals(TestSupport.text(activity, R.id.tv_nickname)));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_loginState).getVisibility());

        activity.findViewById(R.id.btn_userOrder).performClick();
        Intent orders = nextStarted(activity);
        assertEquals(UserOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The order button opens the full list, which is OrderType.all passed as the EXTRA_TYPE
        // extra.
        assertEquals(OrderType.all, orders.getSerializableExtra("EXTRA_TYPE"));
        activity.findViewById(R.id.userInfoLayout).performClick();
        assertEquals(UserDetailEditActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.btn_userAddress).performClick();
        assertEquals(UserAddressManagerActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.btn_feedback).performClick();
        assertEquals(UserFeedbackActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
