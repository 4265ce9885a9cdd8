/*
 * Main screen holding five tabs in a FragmentTabHost, one each for HomeFragment, MarketFragment,
 * JxsListFragment, ShoppingCartFragment and UserCenterFragment, with custom bottom buttons that
 * share one click listener. onCreate sets the toolbar as the action bar, keeps two custom toolbar
 * views (home and market), registers an update receiver and starts CheckUpdateService. On each tab
 * change, onTabChanged marks the matching bottom button. It then hides the action bar on the fifth
 * tab, and on the others shows it and lets updateActionBar pick a custom view or a title. Back
 * must be pressed twice within two seconds to finish.
 */
package com.tortavan.jxb;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;

import com.tortavan.jxb.home.HomeFragment;
import com.tortavan.jxb.jxs.JxsListFragment;
import com.tortavan.jxb.product.MarketFragment;
import com.tortavan.jxb.ui.BaseActivity;
import com.tortavan.jxb.update.CheckUpdateService;
import com.tortavan.jxb.usercenter.ShoppingCartFragment;
import com.tortavan.jxb.usercenter.UserCenterFragment;
import com.tortavan.jxb.util.AppUtils;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener
{
    FragmentTabHost tabHost;
    private View homeTabButton;
    private View marketTabButton;
    private View jxsTabButton;
    private View cartTabButton;
    private View meTabButton;
    private View toolbarView;
    private View marketToolbarView;
    private View toolbarMsgButton;
    private View toolbarMeButton;

    /**
     * One SearchClickListener serves all three toolbar search buttons, and one TabClickListener
     * serves the five bottom buttons plus the toolbar's me button.
     */
    View.OnClickListener toolbarClickListener = new SearchClickListener(this);
    View.OnClickListener tabClickListener = new TabClickListener(this);
    /**
     * updateActionBar indexes this array by tab position, so it needs one entry per tab, in addTab
     * order. The leading spaces are part of the shown title, and the first, second and fifth
     * entries are empty.
     */
    private String[] titles = {"","","  集鲜说","  购物车",""};
    /**
     * Starting at 0 makes the first Back press always show the toast, since the current time minus
     * 0 is far above 2000 ms.
     */
    private long lastBackPressTime = 0L;
    private UpdateCheckReceiver updateReceiver;


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_main;
    }


    @Override
    protected void initData()
    {
    }

    public void updateActionBar()
    {
        int currentTab = tabHost.getCurrentTab();
        // currentTab runs from 0 to 4 for the five tabs added in initViews, which matches the five
        // titles.
        String viewTitle = titles[currentTab];

        ActionBar actionBar = getSupportActionBar();

        // Tabs 0 and 1 swap in their prebuilt custom views. Every other tab turns the custom view
        // off and shows the plain title instead.
        if (currentTab == 0) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(toolbarView);
        } else if (currentTab == 1) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(marketToolbarView);
        } else {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }

       // The title is set for every tab. For tabs 0 and 1 it is the empty string, so only the
       // custom view shows.
       actionBar.setTitle(viewTitle);
    }

    @Override
    protected void initViews()
    {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // realtabcontent is the container the tab fragments are placed in, and setup must come
        // before any addTab.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The tags "tab1" to "tab5" are what onTabChanged compares against and what onNewIntent
        // looks up with findFragmentByTag("tab5"). Renaming a tag means changing those places too.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(""),
                HomeFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(""),
                MarketFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(""),
                JxsListFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator(""),
                ShoppingCartFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator(""),
                UserCenterFragment.class, null);

        // 首页
        homeTabButton = (View) this.findViewById(R.id.btn_home);
        // The home tab is current at start, so its button starts selected, and onTabChanged keeps
        // the selection in step afterwards.
        homeTabButton.setSelected(true);
        // 商城
        marketTabButton = (View) this.findViewById(R.id.btn_market);
        // 集鲜说
        jxsTabButton = (View) this.findViewById(R.id.btn_jxs);
        // 购物车
        cartTabButton = (View) this.findViewById(R.id.btn_shopping_cart);
        // 我
        meTabButton = (View) this.findViewById(R.id.btn_me);

        homeTabButton.setOnClickListener(tabClickListener);
        marketTabButton.setOnClickListener(tabClickListener);
        jxsTabButton.setOnClickListener(tabClickListener);
        cartTabButton.setOnClickListener(tabClickListener);
        meTabButton.setOnClickListener(tabClickListener);

        // The listener is registered only after every bottom button has been found, because
        // onTabChanged calls setSelected on them.
        tabHost.setOnTabChangedListener(this);
    }


    /**
     * Called before a button is selected, so at most one bottom button shows as selected.
     */
    private void clearTabSelection()
    {
        homeTabButton.setSelected(false);
        marketTabButton.setSelected(false);
        jxsTabButton.setSelected(false);
        cartTabButton.setSelected(false);
        meTabButton.setSelected(false);
    }


    /**
     * 注册升级接收器
     */
    private void registerUpdateReceiver()
    {
        // The receiver is kept in a field so that onDestroy can unregister this same instance.
        updateReceiver = new UpdateCheckReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are delivered to the one UpdateCheckReceiver.
        intentFilter.addAction("com.tortavan.jxb.action.CHECKUPDATE");
        intentFilter.addAction("com.tortavan.jxb.action.CHECKUPDATE_BACKGROUND");
        registerReceiver(updateReceiver, intentFilter);
    }


    private void handleBackPress()
    {
        long currentTime = System.currentTimeMillis();
        // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 gives
        // 1500, which is not above 2000, so the activity finishes. A press at 12500 gives 2500,
        // which shows the toast again and stores the new time.
        if (currentTime - lastBackPressTime > 2000)
        {
            showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        }
        else
        {
            finish();
        }
    }


    @Override
    public void onBackPressed()
    {
        // Back is routed through the two-press check instead of the default, which would finish on
        // the first press.
        handleBackPress();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStatusBarColor(R.color.white);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar aBar = getSupportActionBar();

        // Setting a layout id inflates the home toolbar layout, and getCustomView returns that
        // view. It is kept as toolbarView so updateActionBar can put it back after the market
        // toolbar has replaced it.
        aBar.setCustomView(R.layout.actionbar_custom_home);
        toolbarView = aBar.getCustomView();

        aBar.setDisplayShowCustomEnabled(true);
        aBar.setCustomView(toolbarView);
        // An empty title leaves only the custom view visible on the home tab.
        aBar.setTitle("");

        toolbarMeButton = toolbarView.findViewById(R.id.btn_toolbar_me);
        toolbarMeButton.setOnClickListener(tabClickListener);
        toolbarMsgButton = toolbarView.findViewById(R.id.btn_toolbar_msg);

        View toolbarSearchButton = toolbarView.findViewById(R.id.action_search);
        toolbarSearchButton.setOnClickListener(toolbarClickListener);

        // 通过inflate方式实例化商城的标题栏布局

        marketToolbarView = inflater.inflate(R.layout.actionbar_custom_market, null);
        // The market toolbar is inflated but not attached here. updateActionBar sets it as the
        // custom view when tab index 1 is current.
        View toolbarMarketSearchButton = marketToolbarView.findViewById(R.id.action_search_product);
        toolbarMarketSearchButton.setOnClickListener(toolbarClickListener);

        View toolbarMarketCategoryButton = marketToolbarView.findViewById(R.id.action_category_search_product);
        toolbarMarketCategoryButton.setOnClickListener(toolbarClickListener);

        // 注册升级接收器
        registerUpdateReceiver();

        // 检查升级
        Intent checkUpdateIntent = new Intent(this, CheckUpdateService.class);
        checkUpdateIntent.putExtra("EXTRA_BACKGROUND", true);
        checkUpdateIntent.putExtra("EXTRA_DEL_OLD_APK", true);
        startService(checkUpdateIntent);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        try
        {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and the catch keeps that from ending onDestroy.
            this.unregisterReceiver(updateReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        // A missing "action" extra gives null, which TextUtils.isEmpty treats as empty. Only the
        // two relogin actions are acted on, and any other value is ignored.
        String action = intent.getStringExtra("action");
        if (!TextUtils.isEmpty(action))
        {
            if (action.equals("login.timeout.relogin") || action.equals("user.setPassword.success.relogin"))
            {
                // "tab5" is the UserCenterFragment tab. If its fragment exists, the login request
                // goes through that fragment; otherwise it goes through the activity with
                // requireLoginWithHint.
                Fragment userFragment = getSupportFragmentManager().findFragmentByTag("tab5");
                if (userFragment != null)
                {
                    AppUtils.requireLoginFromFragment(userFragment, false);
                }
                else
                {
                    AppUtils.requireLoginWithHint(this, false);
                }
            }
        }

        super.onNewIntent(intent);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onTabChanged(String tabId)
    {
        // Defaults to true, so every tab other than "tab5", even an unknown id, shows the action
        // bar.
        boolean showMainActionbar = true;

        // Clearing first means an unknown tabId leaves no button selected, not the old one.
        clearTabSelection();

        if ("tab1".equals(tabId))
        {
            homeTabButton.setSelected(true);
        }
        else if ("tab2".equals(tabId))
        {
            marketTabButton.setSelected(true);
        }
        else if ("tab3".equals(tabId))
        {
            jxsTabButton.setSelected(true);
        }
        else if ("tab4".equals(tabId))
        {
            cartTabButton.setSelected(true);
        }
        else if ("tab5".equals(tabId))
        {
            meTabButton.setSelected(true);
            showMainActionbar = false;
        }

        ActionBar actionBar = getSupportActionBar();

        if (showMainActionbar)
        {
            // The isShowing checks skip show and hide when the bar is already in that state.
            if (!actionBar.isShowing())
            {
                actionBar.show();
            }
            // updateActionBar reads the current tab index from the tab host, not from tabId.
            updateActionBar();
        }
        else
        {
            if (actionBar.isShowing())
            {
                actionBar.hide();
            }
        }
    }
}
