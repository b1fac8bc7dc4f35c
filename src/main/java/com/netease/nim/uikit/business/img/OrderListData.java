/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.netease.nim.uikit.business.img;

public class OrderListData {
}
