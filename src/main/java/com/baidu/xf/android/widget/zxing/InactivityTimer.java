/*
 * A class with no members; CaptureActivity only creates and holds an instance.
 */
package com.baidu.xf.android.widget.zxing;

final class InactivityTimer {
}
