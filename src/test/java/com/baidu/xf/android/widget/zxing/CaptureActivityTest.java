/*
 * Drives the QR sign-in scanner end to end. The test signs in a fresh account through
 * SapiAccountManager and opens CaptureActivity. It then feeds the activity's camera a made-up
 * preview frame that encodes a login QR code. It expects a confirmation dialog that names the
 * user, and pressing its positive button must finish the activity.
 */
package com.baidu.xf.android.widget.zxing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.baidu.sapi2.IdResources;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void scannedLoginCodeAsksToConfirmAndSignsIn() throws Exception {
        // login opens an account the first time a name is used. The name differs from run to run
        // and is what the confirmation dialog is later checked for.
        String name = "scanner" + System.nanoTime() % 100000;
        SapiAccountManager.getInstance().login(new SapiCallback() {
            public void onResult(int code, Object result) {
            }
        }, false, name, "secret1", null, null);
        // The login result is posted to the main looper, so idling it delivers the result and
        // leaves the session signed in before the scanner opens.
        shadowOf(Looper.getMainLooper()).idle();

        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        SurfaceView preview = (SurfaceView) activity.findViewById(IdResources.preview_view);
        activity.surfaceCreated(preview.getHolder());

        // The private camera field is read through reflection to learn the preview size and to
        // push frames through its shadow.
        Camera camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = "error=0&sign=qr0001&cmd=login";
        // The code is drawn at exactly the preview size, so each matrix cell maps to one pixel of
        // the frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame holds width*height luma bytes followed by half as many chroma bytes.
        // For example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        // 128 is the neutral chroma value, and only the luma plane is overwritten below.
        Arrays.fill(yuv, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // The luma plane is stored row by row, so pixel (x, y) sits at y*width+x. Dark
                // cells become 0 and light cells 255.
                yuv[y * size.width + x] = matrix.get(x, y) ? (byte) 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(yuv);

        AlertDialog confirm = null;
        // Polls up to 250 times at 20 ms, about five seconds. Sleeping lets work on other threads
        // move on, and idling runs whatever they posted to the main looper.
        for (int i = 0; i < 250 && confirm == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            confirm = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(confirm);
        assertTrue(shadowOf(confirm).getMessage().toString().contains(name));

        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
