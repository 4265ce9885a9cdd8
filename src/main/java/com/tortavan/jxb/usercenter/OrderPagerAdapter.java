/*
 * Supplies the four order tabs; titles and orderTypes are parallel arrays, so position 1 is titled
 * with the second title and gets OrderType.waitPay. Each page is a new OrderListFragment carrying
 * its type under "mType", which OrderListFragment.initData reads.
 */
package com.tortavan.jxb.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 订单列表片段适配器
 */
class OrderPagerAdapter extends FragmentPagerAdapter {

	private String[] titles = { "全部", "待付款", "待收货", "已完成" };
	private OrderType[] orderTypes = { OrderType.all, OrderType.waitPay, OrderType.waitReceive, OrderType.finished };
	
	
	public OrderPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment item = new OrderListFragment();
		Bundle args = new Bundle();
		args.putSerializable("mType", orderTypes[position]);
		item.setArguments(args);
		return item;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager that no page keeps its position, so every page is treated
		// as stale when it is notified of a data change.
		return POSITION_NONE;
	}
}
