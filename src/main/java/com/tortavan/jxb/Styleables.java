package com.tortavan.jxb;

/**
 * The attribute sets that the custom widgets read (declared in res/values/attrs.xml).
 */
public final class Styleables {

    /** Index 0: crossedWhite, a boolean (white clear icon rather than grey). */
    public static final int[] Crossed = R.styleable.Crossed;

    /** Index 0: indicatorCount, the initial point count; index 1: indicatorPointLayout, the layout of one point. */
    public static final int[] IndicatorView = R.styleable.IndicatorView;
}
