/*
 * Application class that loads the saved account into the static account field when the process
 * starts, so other code can read it as MyApp.account.
 */
package com.tortavan.jxb;

import android.app.Application;

import com.tortavan.jxb.model.UserAccount;

public class MyApp extends Application
{
    public static boolean initialized = false;

    /**
     * 当前登陆用户
     */
    public static UserAccount account;


    @Override
    public void onCreate()
    {
        super.onCreate();

        account = UserAccount.loadAccount(this);
    }
}
