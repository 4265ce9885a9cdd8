/*
 * Declares an empty model class with no fields or methods.
 */
package com.tortavan.jxb.model;

public class EmptyModel {
}
