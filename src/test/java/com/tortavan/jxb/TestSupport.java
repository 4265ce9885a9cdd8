package com.tortavan.jxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortavan.jxb.login.LoginActivity;
import com.tortavan.jxb.model.UserAccount;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/**
 * A test's stand-in server (a rule: started before each test, logged in if asked, stopped after),
 * waiting for the app's answers on the main looper, and the steps many tests take.
 */
public class TestSupport extends ExternalResource {

    public StubServer server;
    private final boolean login;

    public TestSupport() {
        this(false);
    }

    public TestSupport(boolean login) {
        this.login = login;
    }

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        serverUp();
        if (login) {
            login();
        }
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("jxb.server");
    }

    /** Points the app at an address where no server answers: its requests fail. */
    public void serverDown() {
        System.setProperty("jxb.server", "http://127.0.0.1:1");
    }

    public void serverUp() {
        System.setProperty("jxb.server", server.getBaseUrl());
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Idles the main looper for a moment, so that any request sent meanwhile is answered. */
    public static void settle() throws Exception {
        final long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Logs the seed user in on the server (the client keeps the cookie) and on the device. */
    public static void login() throws Exception {
        final JSONObject[] answer = new JSONObject[1];
        com.tortavan.jxb.common.http.HttpClient.post(RuntimeEnvironment.getApplication(),
                "http://203.0.113.10/api/auth/login",
                new com.loopj.android.http.RequestParams("username", "13800000000", "password",
                        com.tortavan.jxb.util.Md5Util.md5("123456")),
                new BaseJsonHandler(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onDataReceived(JSONObject json) {
                        answer[0] = json;
                    }
                });
        waitFor(() -> answer[0] != null);
        UserAccount account = new UserAccount(answer[0].getJSONObject("data"));
        UserAccount.saveAccount(RuntimeEnvironment.getApplication(), account);
        MyApp.account = account;
    }

    /** Types a name and password into a new login screen and taps login. */
    public static LoginActivity submitLogin(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edt_phone, phone);
        type(activity, R.id.edt_password, password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until an alert dialog shows, and returns it. */
    public static AlertDialog waitForAlertDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog shown last; the dialog hands the click on through the looper. */
    public static void pressDialogButton(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the waiting dialog shown last (showing now) closes: the app's answer has arrived. */
    public static void waitForWaitingDialog() throws Exception {
        final Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        waitFor(() -> !waiting.isShowing());
    }

    /** Starts the screen and waits until it shows its loaded content (and no blank state). */
    public static <T extends Activity> T openWithContent(Class<T> type, Intent intent) throws Exception {
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.blankLayout).getVisibility());
        return activity;
    }

    /** Taps a tab button of the main screen and returns the tab's fragment once it is there. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openTab(MainActivity main, int button, String tag) throws Exception {
        main.findViewById(button).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Waits for the area picker the caller starts, taps the given row on each level, and hands the
     * picker's answer back to the caller.
     */
    public static void pickArea(Activity caller, int... rows) throws Exception {
        waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(caller).getNextStartedActivityForResult().intent;
        AreaSelectActivity level = Robolectric.buildActivity(AreaSelectActivity.class, picker).setup().get();
        ((ListView) level.findViewById(R.id.listView)).performItemClick(null, rows[0], rows[0]);
        waitFor(() -> level.isFinishing() || shadowOf(level).peekNextStartedActivityForResult() != null);
        if (!level.isFinishing()) {
            pickArea(level, Arrays.copyOfRange(rows, 1, rows.length));
        }
        shadowOf(caller).receiveResult(picker, shadowOf(level).getResultCode(), shadowOf(level).getResultIntent());
    }

    /** The next screen the app starts, once it has started one. */
    public static Intent nextStartedActivity() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs a started IntentService as Android does: on a worker whose looper is gone once the work returns. */
    public static void runAsIntentService(final Intent intent) throws Exception {
        Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
        final IntentService service = Robolectric.buildIntentService(type, intent).create().get();
        Thread worker = new Thread(() -> {
            Looper.prepare();
            ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            Looper.myLooper().quit();
        });
        worker.start();
        worker.join();
    }

    public static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
