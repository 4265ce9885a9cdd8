package com.tortavan.jxb.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ab;
import android.support.v4.app.am;

/**
 * 订单列表片段适配器
 */
class OrderPagerAdapter extends am {

	private String[] titles = { "全部", "待付款", "待收货", "已完成" };
	private OrderType[] orderTypes = { OrderType.all, OrderType.waitPay, OrderType.waitReceive, OrderType.finished };
	
	
	public OrderPagerAdapter(ab fm) {
		super(fm);
	}

	@Override
	public Fragment a(int position) {
		Fragment item = new OrderListFragment();
		Bundle args = new Bundle();
		args.putSerializable("mType", orderTypes[position]);
		item.b(args);
		return item;
	}

	@Override
	public int b() {
		return titles.length;
	}

	@Override
	public CharSequence b(int position) {
		return titles[position];
	}

	@Override
	public int a(Object object) {
		return -2;
	}
}
