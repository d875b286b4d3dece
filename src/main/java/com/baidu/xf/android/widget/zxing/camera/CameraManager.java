package com.baidu.xf.android.widget.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera, shows its preview in the given holder and hands single preview frames
 * to a handler as messages (arg1 width, arg2 height, obj the YUV bytes).
 */
public final class CameraManager {

  private Camera camera;
  private boolean previewing;
  private Handler previewHandler;
  private int previewMessage;

  private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
    @Override
    public void onPreviewFrame(final byte[] data, final Camera frameCamera) {
      final Camera.Size size = frameCamera.getParameters().getPreviewSize();
      final Handler handler;
      final int what;
      synchronized (CameraManager.this) {
        handler = previewHandler;
        what = previewMessage;
        previewHandler = null;
      }
      if (handler != null && size != null) {
        handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
      }
    }
  };

  public CameraManager(final Context context) {
  }

  public synchronized boolean isOpen() {
    return camera != null;
  }

  public synchronized void openDriver(final SurfaceHolder holder) throws IOException {
    if (camera == null) {
      camera = Camera.open();
      if (camera == null) {
        throw new IOException("No back camera");
      }
    }
    camera.setPreviewDisplay(holder);
  }

  public synchronized void closeDriver() {
    if (camera != null) {
      stopPreview();
      camera.release();
      camera = null;
    }
  }

  public synchronized void startPreview() {
    if (camera != null && !previewing) {
      camera.startPreview();
      previewing = true;
    }
  }

  public synchronized void stopPreview() {
    if (camera != null && previewing) {
      camera.stopPreview();
      previewing = false;
    }
    previewHandler = null;
  }

  /**
   * The next preview frame goes to handler as message what; one frame per request.
   */
  public synchronized void requestPreviewFrame(final Handler handler, final int what) {
    if (camera != null && previewing) {
      previewHandler = handler;
      previewMessage = what;
      camera.setOneShotPreviewCallback(previewCallback);
    }
  }

  /**
   * The scan square drawn by the viewfinder: centred, 5/8 of the view's shorter side.
   */
  public synchronized Rect getFramingRect(final int viewWidth, final int viewHeight) {
    final int size = Math.min(viewWidth, viewHeight) * 5 / 8;
    final int left = (viewWidth - size) / 2;
    final int top = (viewHeight - size) / 2;
    return new Rect(left, top, left + size, top + size);
  }
}
