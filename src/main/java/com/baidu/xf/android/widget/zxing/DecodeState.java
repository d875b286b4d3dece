package com.baidu.xf.android.widget.zxing;

/**
 * Where the capture loop stands: waiting for a preview frame, showing a result, or stopped.
 */
enum DecodeState {
  PREVIEW, SUCCESS, DONE
}
