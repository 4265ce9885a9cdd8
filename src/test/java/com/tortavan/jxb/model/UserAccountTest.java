package com.tortavan.jxb.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedAccountLoadsBackAndNullFieldsStayEmpty() throws Exception {
        UserAccount account = new UserAccount(new JSONObject(
                "{\"id\":\"u1\",\"phone\":\"13800000000\",\"companyName\":\"鲜果汇\",\"username\":null}"));
        assertEquals("", account.username);
        UserAccount.saveAccount(context, account);
        UserAccount loaded = UserAccount.loadAccount(context);
        assertEquals("u1", loaded.userId);
        assertEquals("13800000000", loaded.phone);
        assertEquals("鲜果汇", loaded.companyName);
    }

    @Test
    public void clearFilesForgetsTheAccountButKeepsTheRememberedLoginNames() {
        UserAccount.saveAccount(context, new UserAccount());
        UserAccount.addReloginName(context, "13800000000");
        UserAccount.clearFiles(context);
        assertNull(UserAccount.loadAccount(context));
        assertEquals("13800000000", UserAccount.getReloginNames(context)[0]);
    }
}
