package com.baidu.gamebox;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.b.a.b.c.a_2;
import com.baidu.gamebox.listener.AppIconStreams;

import java.io.InputStream;
import java.net.URI;

final class UriImageFetcher extends a_2 {
    final GameBoxApplication application;

    UriImageFetcher(GameBoxApplication application, Context context) {
        super(context);
        this.application = application;
    }

    @Override
    protected InputStream a(URI uri) {
        // For URIs that begin with PACKAGE_SCHEME, the authority is read as a package name and
        // that app's icon is streamed. Other URIs go to the superclass.
        if (uri.toString().startsWith(GameBoxApplication.PACKAGE_SCHEME)) {
            // 包名形式的地址读取本地应用图标
            String packageName = uri.getAuthority();
            Drawable appIcon = AppManager.getAppIcon(packageName);
            return AppIconStreams.toStream(appIcon);
        } else {
            return super.a(uri);
        }
    }
}
