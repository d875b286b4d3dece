/*
 * Public entry point over the PushService singleton: register sets the debug flag and starts the
 * service with the given app id, key, service classes, user id and extras, and stop shuts it down.
 */
package com.baidu.android.push;

import android.content.Context;

import java.util.Map;

public final class PushManager {

    private PushService service = null;

    public PushManager(Context context) {
        this.service = PushService.getInstance(context);
    }

    public final int register(int appId, String apiKey, Class msgService,
            Class tokenService, String userId, boolean debug, Map ex) {
        PushDebug.enabled = debug;
        return this.service.start(appId, apiKey, msgService, tokenService, userId, ex);
    }

    public final void stop() {
        this.service.stop();
    }
}
