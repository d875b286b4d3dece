/*
 * Holds two layout resource identifiers as int constants for lookup.
 */
package com.baidu.vslib;

public final class LayoutIds {
    public static final int layoutItem = 2130903125;

    public static final int layoutItemAlt = 2130903126;
}
