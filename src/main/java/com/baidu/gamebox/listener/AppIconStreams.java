package com.baidu.gamebox.listener;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Streams an app icon to the image loader as PNG bytes.
 */
public final class AppIconStreams {

    /**
     * A null icon (package not installed) gives null, which the loader treats as a failed load.
     */
    public static InputStream toStream(Bitmap icon) {
        if (icon == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
