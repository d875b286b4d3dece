/*
 * Extends the image loader's downloader so that URIs starting with the app's package scheme load
 * an installed app's icon. Every other URI goes to the base downloader.
 */
package com.baidu.gamebox;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.gamebox.listener.AppIconStreams;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

final class UriImageFetcher extends BaseImageDownloader {
    final GameBoxApplication application;

    UriImageFetcher(GameBoxApplication application, Context context) {
        super(context);
        this.application = application;
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        // URI.create throws IllegalArgumentException on a malformed string, before either branch
        // is tried.
        URI uri = URI.create(imageUri);
        if (uri.toString().startsWith(GameBoxApplication.PACKAGE_SCHEME)) {
            // 包名形式的地址读取本地应用图标
            String packageName = uri.getAuthority();
            Bitmap appIcon = AppManager.getAppIcon(packageName);
            return AppIconStreams.toStream(appIcon);
        } else {
            return super.getStreamFromOtherSource(imageUri, extra);
        }
    }
}
