/*
 * Entry screen that shows its layout, starts MainActivity at once with the transition animation
 * turned off, and then finishes itself, so Back from the main screen does not return here.
 */
package com.tortavan.jxb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class EntranceActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);

        // 马上启动首页并结束本界面
        Intent homeIntent = new Intent(this, MainActivity.class);
        startActivity(homeIntent);

        // 取消跳转动画
        overridePendingTransition(0, 0);

        finish();
    }
}
