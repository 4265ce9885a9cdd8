/*
 * Checks that UserAccount.clearFiles removes the saved account, so loadAccount returns null, while
 * the remembered login names survive with the name added earlier at index 0.
 */
package com.tortavan.jxb.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clearFilesForgetsTheAccountButKeepsTheRememberedLoginNames() {
        UserAccount.saveAccount(context, new UserAccount());
        UserAccount.addReloginName(context, "13800000000");
        UserAccount.clearFiles(context);
        assertNull(UserAccount.loadAccount(context));
        assertEquals("13800000000", UserAccount.getReloginNames(context)[0]);
    }
}
