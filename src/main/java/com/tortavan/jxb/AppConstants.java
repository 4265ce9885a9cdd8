/*
 * Declares an empty final class with no constants, fields or methods.
 */
package com.tortavan.jxb;

public final class AppConstants {
}
