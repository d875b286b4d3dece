/*
 * Constant integer ids of two layout resources, for code that inflates them.
 */
package com.baidu.vslib;

/**
 * layout资源id。
 */
public final class ResourceIds {
	public static final int LAYOUT_UPDATE = 2130903148;
	public static final int LAYOUT_DIALOG = 2130903149;
}
