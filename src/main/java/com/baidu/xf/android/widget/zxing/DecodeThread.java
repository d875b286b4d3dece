/*
 * Runs QR decoding away from the main thread. run prepares a looper, creates a DecodingHandler and
 * releases a latch, so getHandler callers block until the handler exists. The capture screen posts
 * frames to that handler, and each frame is decoded synchronously. Each frame gets at most one
 * reply on the activity's current handler, and none when that handler is null. After a quit
 * message the handler ignores everything and its looper stops.
 */
package com.baidu.xf.android.widget.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.sapi2.IdResources;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames. Its handler takes IdResources.decode messages (arg1
 * width, arg2 height, obj the YUV bytes) and answers the capture screen's handler with
 * decode_succeeded (obj the Result, bundle "barcode_bitmap") or decode_failed; quit ends it.
 */
final class DecodeThread extends Thread {

  private final CaptureActivity activity;
  private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
  private Handler handler;

  DecodeThread(final CaptureActivity activity) {
    this.activity = activity;
  }

  Handler getHandler() {
    try {
      // Blocks until run has created the handler. An interrupt ends the wait early, and the
      // handler returned then may still be null.
      handlerInitLatch.await();
    } catch (final InterruptedException ie) {
      // continue
    }
    return handler;
  }

  @Override
  public void run() {
    // The looper must be prepared before the Handler is built on this thread, because a Handler
    // constructed on a thread without a looper throws.
    Looper.prepare();
    handler = new DecodingHandler(activity);
    // The latch is counted down only after the field is assigned, so a caller released by the
    // latch sees the handler.
    handlerInitLatch.countDown();
    Looper.loop();
  }

  private static final class DecodingHandler extends Handler {

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    DecodingHandler(final CaptureActivity activity) {
      this.activity = activity;
      final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
      // Limiting the possible formats to QR_CODE means the reader tries no other barcode kinds.
      hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
      reader.setHints(hints);
    }

    @Override
    public void handleMessage(final Message message) {
      // Once quit has been handled, any decode messages still queued are dropped without a reply.
      if (!running) {
        return;
      }
      if (message.what == IdResources.decode) {
        decode((byte[]) message.obj, message.arg1, message.arg2);
      }
      else if (message.what == IdResources.quit) {
        running = false;
        Looper.myLooper().quit();
      }
    }

    private void decode(final byte[] data, final int width, final int height) {
      // The source spans the whole frame from offset 0,0 at full width and height, not only the
      // framing square, and it is not mirrored (last argument false).
      final PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
          width, height, false);
      Result rawResult = null;
      try {
        rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
      } catch (final ReaderException re) {
        // no barcode in this frame
      } finally {
        // The reset sits in finally, so reader state from this frame never carries into the next
        // one, whether decoding succeeded or threw.
        reader.reset();
      }
      final Handler captureHandler = activity.getHandler();
      // With no capture handler, the result is discarded and nothing is sent back.
      if (captureHandler == null) {
        return;
      }
      if (rawResult != null) {
        final Message message = Message.obtain(captureHandler, IdResources.decode_succeeded, rawResult);
        final Bundle bundle = new Bundle();
        // The thumbnail is zxing's reduced copy of the luminance plane, half the frame in each
        // dimension, so a 640x480 frame gives a 320x240 ARGB bitmap.
        bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(source.renderThumbnail(),
            source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
        message.setData(bundle);
        message.sendToTarget();
      }
      else {
        Message.obtain(captureHandler, IdResources.decode_failed).sendToTarget();
      }
    }
  }
}
