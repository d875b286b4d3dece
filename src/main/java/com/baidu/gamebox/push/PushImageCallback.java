package com.baidu.gamebox.push;

import android.content.Context;
import android.graphics.Bitmap;

final class PushImageCallback implements com.b.a.b.a.c {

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
	public final void a() {
		receiver.showNotification(context, pushInfo, null);
	}

	@Override
	public final void a(final Bitmap bitmap) {
		receiver.showNotification(context, pushInfo, bitmap);
	}
}
