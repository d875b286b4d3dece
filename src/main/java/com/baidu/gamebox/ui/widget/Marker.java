/*
 * Declares no methods, so it serves only as a type.
 */
package com.baidu.gamebox.ui.widget;

public interface Marker {
}
