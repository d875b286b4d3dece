/*
 * Runs on the main looper and turns PushService messages into intents for the app: what 1 carries
 * a pushed message in the extra "message", and what 2 carries a token in "token". Each intent is
 * limited to the app's own package. It goes to the configured service class through startService,
 * or, when no class is set, it is broadcast with the configured action. Only these two codes
 * return true, so any other message is reported as unhandled.
 */
package com.baidu.android.push;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MessageHandler implements Handler.Callback {

    final PushService service;

    MessageHandler(PushService paramPushService) {
        this.service = paramPushService;
    }

    @Override
    public final boolean handleMessage(Message paramMessage) {
        boolean bool = false;
        Intent localIntent = new Intent();
        switch (paramMessage.what) {
            case 1:
                localIntent.putExtra("message", (String) paramMessage.obj);
                localIntent.setPackage(this.service.context.getPackageName());
                if (this.service.messageService != null) {
                    localIntent.setClass(this.service.context,
                            this.service.messageService);
                    this.service.context.startService(localIntent);
                } else {
                    localIntent.setAction(this.service.messageAction);
                    this.service.context.sendBroadcast(localIntent);
                }
                bool = true;
                break;
            case 2:
                localIntent.putExtra("token", (String) paramMessage.obj);
                localIntent.setPackage(this.service.context.getPackageName());
                if (this.service.tokenService != null) {
                    localIntent.setClass(this.service.context,
                            this.service.tokenService);
                    this.service.context.startService(localIntent);
                } else {
                    localIntent.setAction(this.service.tokenAction);
                    this.service.context.sendBroadcast(localIntent);
                }
                bool = true;
                break;
            default:
                break;
        }
        return bool;
    }
}
