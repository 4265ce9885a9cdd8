/*
 * Selects which supplier list MerchantListActivity shows: dynamic or nearby.
 */
package com.tortavan.jxb.merchant;

public enum MerchantListType {
	dynamic, nearby;
}
