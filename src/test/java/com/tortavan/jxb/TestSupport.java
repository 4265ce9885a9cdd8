package com.tortavan.jxb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tortavan.jxb.model.UserAccount;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.server.StubServer;

/**
 * A test's stand-in server (a rule: started before each test, logged in if asked, stopped after),
 * and waiting for the app's answers on the main looper.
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
        server = startServer();
        if (login) {
            login();
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static StubServer startServer() {
        StubServer server = StubServer.start(0);
        System.setProperty("jxb.server", server.getBaseUrl());
        return server;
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
        MyApp.appComponent = account;
    }
}
