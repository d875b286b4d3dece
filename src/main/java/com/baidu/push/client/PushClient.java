package com.baidu.push.client;

import android.content.Context;

import com.baidu.android.push.PushService;

import java.util.Map;

/**
 * Push client that hands messages and tokens to the app as broadcasts.
 */
public final class PushClient {

    private PushService service = null;

    public PushClient(Context context) {
        this.service = PushService.getInstance(context);
    }

    /**
     * @param appId app id known to the push server
     * @param userId the device's id
     * @param messageAction action of the broadcast carrying extra "message"
     * @param tokenAction action of the broadcast carrying extra "token"
     * @param apiKey key the app is registered under
     * @param extras matched against the filters of each message
     * @return the start mode for Service.onStartCommand
     */
    public final int start(int appId, String userId, String messageAction, String tokenAction,
            String apiKey, Map<String, String> extras) {
        return this.service.start(appId, apiKey, null, null, messageAction, tokenAction, userId, extras);
    }

    public final void stop() {
        this.service.stop();
    }
}
