/*
 * Single-method hook that click listeners run before a page loads.
 */
package com.tortavan.jxb.ui;

public interface ConfirmCallback {
    void onConfirm();
}
