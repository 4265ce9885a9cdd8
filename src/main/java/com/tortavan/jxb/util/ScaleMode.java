package com.tortavan.jxb.util;

/**
 * 处理图片时的缩放模式
 */
public enum ScaleMode {

    /**
     * 内部适应模式，等比缩放以便整体图片可见
     */
    FIT_INSIDE,

    /**
     * 裁切模式
     */
    CROP
}
