/*
 * Holds a single int view identifier constant for this library.
 */
package com.baidu.vslib;

public final class ViewIds {
	public static final int viewId = 2131361794;
}
