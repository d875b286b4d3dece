/*
 * Runs the QR-code login scan screen. onResume builds a CameraManager and waits for the preview
 * surface; initCamera2 then opens the camera and creates a DecodeHandler, which drives preview and
 * decoding. Decoded results come back through handleDecode. It flips the ViewSwitcher to the
 * result page and fills the shared result field. For a logged-in user whose code text holds both
 * "sign" and "cmd", it then asks for confirmation through ConfirmClickListener. onPause tears down
 * in the reverse order, stopping the handler before closing the camera driver. Listeners in the
 * same package read result, displayName and statusText directly, so those fields are
 * package-private.
 */
package com.baidu.xf.android.widget.zxing;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.zxing.client.result.ResultParser;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.baidu.sapi2.IdResources;
import com.baidu.sapi2.LayoutResources;
import com.baidu.sapi2.LoginSession;
import com.baidu.sapi2.StringResources;
import com.baidu.sapi2.ui.TitleActivity;
import com.baidu.xf.android.widget.zxing.camera.CameraManager;
import com.baidu.xf.android.widget.zxing.model.ZxingResult;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly,
 * and then shows the results when a scan is successful.
 * 
 */
public final class CaptureActivity extends TitleActivity implements SurfaceHolder.Callback {

  private static final String TAG = CaptureActivity.class.getSimpleName();

  /**
   * Recreated on every onResume and closed on every onPause; getCameraManager hands out the
   * current instance.
   */
  private CameraManager cameraManager;
  /**
   * Set by initCamera2 and cleared in onPause after quitSynchronously, so getHandler can return
   * null while the camera is not running.
   */
  private DecodeHandler decodeHandler;
  private ViewfinderView viewfinderView;
  /**
   * True while the preview surface exists. surfaceCreated sets it and surfaceDestroyed clears it,
   * and onResume uses it to choose between opening the camera at once and waiting for the
   * callback.
   */
  private boolean hasSurface;
  private InactivityTimer inactivityTimer;
  private ActivityMonitor activityMonitor;
  private ViewSwitcher switcher;
  private ImageView barcodeImage;
  private Button retryButton;
  /**
   * Package-private so ConfirmClickListener, RetryClickListener and VerifyCallback can show or
   * hide the status message.
   */
  TextView statusText;

  /**
   * 对返回的 Barcode 的封装
   */
  ZxingResult result = new ZxingResult();

  /**
   * 用户名
   */
  String displayName = "";

  /**
   * A decode result to replay once the handler exists; initCamera2 posts it as a decode_succeeded
   * message and then clears it.
   */
  private Result pendingResult;

  public Handler getHandler() {
    return decodeHandler;
  }

  CameraManager getCameraManager() {
    return cameraManager;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Keeps the display on while scanning so the preview is not interrupted by the screen timing
    // out.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(LayoutResources.capture);

    hasSurface = false;
    activityMonitor = new ActivityMonitor(this);
    inactivityTimer = new InactivityTimer();

    initViews();

    // Without a logged-in session the screen closes at once with a toast.
    if (!LoginSession.getInstance().isLogin()) {
      Toast.makeText(this, StringResources.login_required, Toast.LENGTH_SHORT).show();
      finish();
    }
    else {
      // The check below reads displayName right after this call, so the screen stays open only if
      // DisplayNameCallback has already set a non-empty name by then.
      LoginSession.getInstance().fetchDisplayName(new DisplayNameCallback(this), this);
      if (TextUtils.isEmpty(displayName)) {
        Toast.makeText(this, StringResources.login_required, Toast.LENGTH_SHORT).show();
        finish();
      }
    }
  }

  @Override
  protected void initViews() {
    super.initViews();
    setButtonsText(StringResources.cancel, StringResources.cancel);
    setButtonsVisibility(View.INVISIBLE);
    setTitleText(StringResources.scan_title);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // CameraManager is created here, not in onCreate().
    cameraManager = new CameraManager(getApplication());

    viewfinderView = (ViewfinderView) findViewById(IdResources.viewfinder_view);
    viewfinderView.setCameraManager(cameraManager);

    switcher = (ViewSwitcher) findViewById(IdResources.result_switcher);
    barcodeImage = (ImageView) findViewById(IdResources.barcode_image);
    retryButton = (Button) findViewById(IdResources.retry_button);
    statusText = (TextView) findViewById(IdResources.status_text);

    retryButton.setOnClickListener(new RetryClickListener(this));

    // The handler is dropped first, so restartPreview below only switches to the live page (child
    // 0) and posts no restart message.
    decodeHandler = null;
    restartPreview();
    final SurfaceView surfaceView = (SurfaceView) findViewById(IdResources.preview_view);
    final SurfaceHolder surfaceHolder = surfaceView.getHolder();
    if (hasSurface) {
      // The activity was paused but not stopped, so the surface still exists.
      // Therefore
      // surfaceCreated() won't be called, so init the camera here.
      initCamera2(surfaceHolder);
    }
    else {
      // Install the callback and wait for surfaceCreated() to init the camera.
      surfaceHolder.addCallback(this);
      // SURFACE_TYPE_PUSH_BUFFERS is the surface type camera preview needs on older Android
      // releases; newer releases set it automatically.
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    final InactivityTimer timer = inactivityTimer;

    activityMonitor.onResume();
  }

  @Override
  protected void onPause() {
    // The decode loop is stopped while the camera is still open, because quitSynchronously calls
    // stopPreview on the camera manager before closeDriver runs below.
    if (decodeHandler != null) {
      decodeHandler.quitSynchronously();
      decodeHandler = null;
    }
    activityMonitor.onPause();
    cameraManager.closeDriver();
    // If the surface never appeared, this activity is still registered as its callback; removing
    // it keeps a late surfaceCreated from opening the camera after the pause.
    if (!hasSurface) {
      final SurfaceView surfaceView = (SurfaceView) findViewById(IdResources.preview_view);
      final SurfaceHolder surfaceHolder = surfaceView.getHolder();
      surfaceHolder.removeCallback(this);
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    activityMonitor.shutdown();
    super.onDestroy();
  }

  @Override
  protected void onLeftButtonClick() {
    super.onLeftButtonClick();
    finish();
  }

  /**
   * A valid barcode has been found, so give an indication of success and show
   * the results.
   * 
   * @param rawResult
   *          The contents of the barcode.
   * @param barcode
   *          A greyscale bitmap of the camera data which was decoded.
   */
  public void handleDecode(final Result rawResult, final Bitmap barcode) {
    activityMonitor.onActivity();
    // A null bitmap is stored on the result and passed to the image view as-is, which leaves the
    // image empty.
    final boolean fromLiveScan = barcode != null;
    if (fromLiveScan) {
      final InactivityTimer timer = inactivityTimer;
    }

    // 显示结果进行操作
    switcher.setDisplayedChild(1);

    // 展示 barcode
    result = new ZxingResult();
    result.setBitmap(barcode);
    result.setText(rawResult.getText());
    result.setType(ResultParser.parseResult(rawResult).getType().name());
    result.setDisplayResult(ResultParser.parseResult(rawResult).getDisplayResult());
    final DateFormat formatter = DateFormat.getDateTimeInstance(
        DateFormat.SHORT, DateFormat.SHORT);
    // The barcode's own timestamp, in milliseconds, is formatted in the default locale's short
    // date and time style.
    result.setTime(formatter.format(new Date(rawResult.getTimestamp())));

    // 展示 barcode hints
    final Map<ResultMetadataType, Object> metadata = rawResult.getResultMetadata();
    // Only metadata keys listed in DECODE_HINTS are kept, one value per line.
    if (metadata != null) {
      final StringBuilder metadataText = new StringBuilder(20);
      for (final Map.Entry<ResultMetadataType, Object> entry : metadata.entrySet()) {
        if (DECODE_HINTS.contains(entry.getKey())) {
          metadataText.append(entry.getValue()).append('\n');
        }
      }
      if (metadataText.length() > 0) {
        // Drops the trailing newline; for example, hints "L" and "US" build "L\nUS\n", which is
        // stored as "L\nUS".
        metadataText.setLength(metadataText.length() - 1);
        result.setMetadata(metadataText.toString());
      }
    }
    barcodeImage.setImageBitmap(result.getBitmap());

    // Confirmation is offered only to a logged-in user; otherwise the result page shows with no
    // prompt or status text.
    if (LoginSession.getInstance().isLogin()) {
      // The prompt uses the session's stored display name, not the displayName field. An empty
      // name puts an empty string in the message; otherwise the name appears in double quotes.
      final String username = LoginSession.getInstance()
          .getUserData("displayname");
      // This is only a substring test; ConfirmClickListener later parses the text into key=value
      // pairs and checks sign and cmd again.
      if (result == null || TextUtils.isEmpty(result.getText())
          || !result.getText().contains("sign") || !result.getText().contains("cmd")) {
        // 二维码内容为空或者二维码的内容中不包含"sign"或"cmd"变量
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(StringResources.invalid_qrcode);
      }
      else {
        // 提示用户确认授权
        new AlertDialog.Builder(this)
            .setTitle(StringResources.confirm_title)
            .setMessage(
                getString(
                    StringResources.confirm_message,
                    TextUtils.isEmpty(username) ? "" : "\""
                        + username + "\""))
            .setPositiveButton(getString(StringResources.confirm_button),
                new ConfirmClickListener(this))
            .setNegativeButton(StringResources.cancel, null).create().show();

      }
    }
  }

  @Override
  public void surfaceCreated(final SurfaceHolder holder) {
    // A null holder is only logged here; initCamera2 then throws IllegalStateException for it.
    if (holder == null) {
      Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
    }
    // Guards against initializing the camera twice if the callback fires again while the surface
    // exists.
    if (!hasSurface) {
      hasSurface = true;
      initCamera2(holder);
    }
  }

  @Override
  public void surfaceDestroyed(final SurfaceHolder holder) {
    // Clearing the flag makes the next onResume wait for surfaceCreated instead of reusing a
    // surface that is gone.
    hasSurface = false;
  }

  @Override
  public void surfaceChanged(final SurfaceHolder holder, final int format,
      final int width, final int height) {
    // do nothing
  }

  private void initCamera2(final SurfaceHolder surfaceHolder) {
    if (surfaceHolder == null) {
      throw new IllegalStateException("No SurfaceHolder provided");
    }
    // An open camera means onResume and a late surface callback both reached this method; the
    // second call returns without creating a second handler.
    if (cameraManager.isOpen()) {
      Log.w(TAG,
          "initCamera() while already open -- late SurfaceView callback?");
      return;
    }
    try {
      cameraManager.openDriver(surfaceHolder);
      // Creating the handler starts the preview, which can also throw a
      // RuntimeException.
      if (decodeHandler == null) {
        // The DecodeHandler constructor starts its decode thread and the camera preview, and it
        // requests the first frame.
        decodeHandler = new DecodeHandler(this, cameraManager);
      }

      if (decodeHandler == null) {
        pendingResult = null;
      }
      else if (pendingResult != null) {
        // The stored result goes through the handler as a decode_succeeded message, so it reaches
        // handleDecode the same way a live decode does, but with a null bitmap.
        final Message message = Message.obtain(decodeHandler, IdResources.decode_succeeded,
            pendingResult);
        decodeHandler.sendMessage(message);
        pendingResult = null;
      }
    } catch (final IOException ioe) {
      Log.w(TAG, ioe);
      showCameraError();
    } catch (final RuntimeException e) {
      Log.w(TAG, "Unexpected error initializing camera", e);
      showCameraError();
    }
  }

  /**
   * 摄像头开启失败提醒
   */
  private void showCameraError() {

    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(StringResources.scan_title));
    builder.setMessage(getString(StringResources.camera_error));
    builder.setPositiveButton(StringResources.ok, new FinishClickListener(
        this));
    builder.setOnCancelListener(new FinishCancelListener(this));
    builder.show();
  }

  /**
   * Shows the live page at once but posts restart_preview with a one-second delay, so decoding
   * resumes a second later; with no handler, only the page switches.
   */
  final void restartPreview() {
    if (decodeHandler != null) {
      decodeHandler.sendEmptyMessageDelayed(IdResources.restart_preview, 1000L);
    }
    switcher.setDisplayedChild(0);
  }

  /**
   * Called by DecodeHandler each time it requests a new preview frame.
   */
  public void clearViewfinder() {
    viewfinderView.clear();
  }

  /**
   * The metadata types whose values handleDecode copies into the result's metadata text.
   */
  private static final Set<ResultMetadataType> DECODE_HINTS = EnumSet.of(
      ResultMetadataType.ISSUE_NUMBER, ResultMetadataType.SUGGESTED_PRICE,
      ResultMetadataType.ERROR_CORRECTION_LEVEL, ResultMetadataType.POSSIBLE_COUNTRY);
}
