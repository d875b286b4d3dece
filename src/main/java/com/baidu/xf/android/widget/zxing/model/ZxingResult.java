/*
 * Plain mutable holder for one decoded barcode, and every field stays null until its setter runs.
 * Only the bitmap and the text have getters, so the type, display result, time and metadata can be
 * set but not read back through this class.
 */
package com.baidu.xf.android.widget.zxing.model;

import android.graphics.Bitmap;

/**
 * One decoded barcode: its picture, text, kind, readable text, time and hints.
 */
public final class ZxingResult {
  private Bitmap bitmap;
  private String text;
  private String type;
  private String displayResult;
  private String time;
  private String metadata;

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setBitmap(final Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public String getText() {
    return text;
  }

  public void setText(final String text) {
    this.text = text;
  }

  public void setType(final String type) {
    this.type = type;
  }

  public void setDisplayResult(final String displayResult) {
    this.displayResult = displayResult;
  }

  public void setTime(final String time) {
    this.time = time;
  }

  public void setMetadata(final String metadata) {
    this.metadata = metadata;
  }
}
