/*
 * Package-private empty marker interface that declares no methods.
 */
package com.baidu.gamebox.ui.widget;

interface ViewMarker {
}
