package com.tortavan.jxb.usercenter;

/**
 * 订单类型
 * 
 */
public enum OrderType {
	// 全部订单,
	all,
	// 待付款
	waitPay,
	// 待收货
	waitReceive,
	// 已完成
	finished
}
