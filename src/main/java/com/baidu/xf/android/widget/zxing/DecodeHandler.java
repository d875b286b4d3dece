/*
 * Runs on the UI thread and ties the camera to a DecodeThread. Each preview frame is requested for
 * the decode thread's handler, and results come back here as decode_succeeded or decode_failed. A
 * failure requests the next frame at once. A success hands the result to
 * CaptureActivity.handleDecode and leaves the loop idle until a restart_preview message arrives.
 * state records whether a frame is outstanding (PREVIEW), the loop is paused on a result (SUCCESS)
 * or it is shut down (DONE).
 */
package com.baidu.xf.android.widget.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.Result;
import com.baidu.sapi2.IdResources;

/**
 * Handles the preview and decode messages of the capture screen.
 * 
 */
public final class DecodeHandler extends Handler {

  private static final String TAG = DecodeHandler.class.getSimpleName();

  private final CaptureActivity activity;
  private final DecodeThread decodeThread;
  /**
   * Starts as SUCCESS so the constructor's restartPreview call passes its guard and requests the
   * first frame.
   */
  private DecodeState state;
  private final com.baidu.xf.android.widget.zxing.camera.CameraManager cameraManager;

  DecodeHandler(final CaptureActivity activity,
      final com.baidu.xf.android.widget.zxing.camera.CameraManager cameraManager) {
    super();
    this.activity = activity;
    decodeThread = new DecodeThread(activity);
    decodeThread.start();
    state = DecodeState.SUCCESS;

    // Start ourselves capturing previews and decoding.
    this.cameraManager = cameraManager;
    final com.baidu.xf.android.widget.zxing.camera.CameraManager cThis = this.cameraManager;
    // The preview must be running before restartPreview requests the first frame.
    cThis.startPreview();
    restartPreview();
  }

  @Override
  public void handleMessage(final Message message) {
    if (message.what == IdResources.restart_preview) {
      Log.d(TAG, "Got restart preview message");
      restartPreview();
    }
    else if (message.what == IdResources.decode_succeeded) {
      Log.d(TAG, "Got decode succeeded message");
      state = DecodeState.SUCCESS;
      final Bundle bundle = message.getData();
      // A message without a bitmap in its bundle, such as the replay from
      // CaptureActivity.initCamera2, passes a null bitmap to handleDecode.
      final Bitmap barcode = bundle == null ? null : (Bitmap) bundle
          .getParcelable("barcode_bitmap");
      // 显示结果
      activity.handleDecode((Result) message.obj, barcode);
    }
    else if (message.what == IdResources.decode_failed) {
      state = DecodeState.PREVIEW;
      cameraManager.requestPreviewFrame(decodeThread.getHandler(), IdResources.decode);
    }
  }

  public void quitSynchronously() {
    // Setting DONE first means a restart_preview message that still arrives will not request
    // another frame.
    state = DecodeState.DONE;
    cameraManager.stopPreview();

    final Message quit = Message
        .obtain(decodeThread.getHandler(), IdResources.quit);
    quit.sendToTarget();
    try {
      // Wait at most half a second
      decodeThread.join(500L);
    } catch (final InterruptedException e) {
      // continue
    }

    // Be absolutely sure we don't send any queued up messages
    removeMessages(IdResources.decode_succeeded);
    removeMessages(IdResources.decode_failed);
  }

  /**
   * Acts only from SUCCESS, so a repeated restart message while a frame is outstanding does not
   * queue a second request.
   */
  private void restartPreview() {
    if (state == DecodeState.SUCCESS) {
      state = DecodeState.PREVIEW;
      final Handler handler = decodeThread.getHandler();
      cameraManager.requestPreviewFrame(handler, IdResources.decode);
      activity.clearViewfinder();
    }
  }

}
