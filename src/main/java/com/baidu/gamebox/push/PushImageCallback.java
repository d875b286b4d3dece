/*
 * Image-loader listener that finishes one push by posting its notification once the icon load
 * ends. The loaded icon is used on success, and no icon is used on failure.
 */
package com.baidu.gamebox.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

final class PushImageCallback extends SimpleImageLoadingListener {

	final Context context;

	final GameBoxPushReceiver receiver;

	final PushMessage pushInfo;

	PushImageCallback(final GameBoxPushReceiver receiver,
			final Context context, final PushMessage pushInfo) {
		this.receiver = receiver;
		this.context = context;
		this.pushInfo = pushInfo;
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed load still shows the notification, with the launcher icon in place of the
		// bitmap.
		receiver.showNotification(context, pushInfo, null);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
		receiver.showNotification(context, pushInfo, bitmap);
	}
}
