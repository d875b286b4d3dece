package com.baidu.xf.android.widget.zxing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.sapi2.ColorResources;
import com.baidu.sapi2.DrawableResources;
import com.baidu.xf.android.widget.zxing.camera.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation.
 * 
 */
public final class ViewfinderView extends View {

  private CameraManager cameraManager;
  private final Paint paint;
  private Bitmap resultBitmap;
  private final int maskColor;
  private final int resultColor;
  private Bitmap frameBitmap;
  private Bitmap laserBitmap;
  private int scanPosition;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    // Initialize these once for performance rather than calling them every
    // time in onDraw().
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Resources resources = getResources();
    maskColor = resources.getColor(ColorResources.viewfinder_mask);
    resultColor = resources.getColor(ColorResources.result_view);
    frameBitmap = BitmapFactory.decodeResource(getResources(), DrawableResources.scan_frame);
    laserBitmap = BitmapFactory.decodeResource(getResources(), DrawableResources.scan_laser);
    scanPosition = 0;
  }

  /**
   * @param cameraManager
   *          cameraManager
   */
  public void setCameraManager(final CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }

  @Override
  public void onDraw(final Canvas canvas) {
    if (cameraManager == null) {
      return; // not ready yet, early draw before done configuring
    }
    final int width = canvas.getWidth();
    final int height = canvas.getHeight();
    final Rect frame = cameraManager.getFramingRect(width, height);
    if (frame == null) {
      return;
    }

    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    canvas.drawRect(0, 0, frame.left, height, paint);
    canvas.drawRect(frame.left, 0, frame.right + 1, frame.top, paint);
    canvas
        .drawRect(frame.left, frame.bottom + 1, frame.right + 1, height, paint);
    canvas.drawRect(frame.right + 1, 0, width, height, paint);
    canvas.drawBitmap(frameBitmap, null, frame, null);

    if (resultBitmap == null) {
      // Draw a "laser scanner" line to show decoding is active
      if (scanPosition == 60) {
        scanPosition = 0;
      }
      else {
        scanPosition++;
      }
      final Rect laserRect = new Rect(frame.left - 2, frame.top
          + (frame.height() * scanPosition / 60) - 6 , frame.right + 2, frame.top
          + (frame.height() * scanPosition / 60) + 6);
      canvas.drawBitmap(laserBitmap, null, laserRect, null);

      // Request another update at the animation interval, but only repaint the
      // area around the frame.
      final int scanLiteThickness = 6;
      postInvalidateDelayed(40L, frame.left - scanLiteThickness,
          frame.top - scanLiteThickness, frame.right + scanLiteThickness,
          frame.bottom + scanLiteThickness);
    }
  }

  /**
   * 清除扫描结果图并重绘
   */
  public void clear() {

    final Bitmap barcode = resultBitmap;
    resultBitmap = null;
    if (barcode != null) {
      barcode.recycle();
    }

    invalidate();
  }

}
