package com.tortavan.jxb.product;

/**
 * Chooses which product list the fragment requests.
 */
public enum ProductListType {
    all,    //全部
    newOnSale   //最新入库
}
