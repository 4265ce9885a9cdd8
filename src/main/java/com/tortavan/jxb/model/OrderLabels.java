/*
 * Maps numeric order-status and payment-type codes to the Chinese labels used by the order models.
 */
package com.tortavan.jxb.model;

public class OrderLabels {

    static String getStatusName(int statusCode) {
        // Codes 1 to 6 have labels; any other status, including the 0 that a missing field reads
        // as, gets the empty string.
        String s = "";
        switch (statusCode) {
            case 1:
                s = "待付款";
                break;
            case 2:
                s = "待收货";
                break;
            case 3:
                s = "已完成";
                break;
            case 4:
                s = "未发货";
                break;
            case 5:
                s = "未接单";
                break;
            case 6:
                s = "已关闭";
                break;
        }
        return s;
    }

    public static String getPayTypeName(int payTypeCode) {
        // Only codes 3, 4 and 5 have specific labels; every other code, including the -1 used for
        // a missing pay type, keeps this generic label.
        String s = "其它方式支付";
        switch (payTypeCode) {
            case 3:
                s = "支付宝支付";
                break;
            case 4:
                s = "微信支付";
                break;
            case 5:
                s = "银联支付";
                break;
        }
        return s;
    }

}
