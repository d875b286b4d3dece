/*
 * Turns the answer to a coin-attain request into a toast. onData shows the success text only for
 * status 0 with a positive send_coin_num, and the error text for status 1. onResponse always shows
 * the failure text and returns false.
 */
package com.baidu.gamebox.download;

import com.baidu.gamebox.R;
import com.baidu.gamebox.util.ToastQueue;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.model.json.JSONCoinAttainData;
import com.baidu.gamebox.net.ResultCallback;

final class CoinAttainCallback implements ResultCallback {
    @Override
    public final void onData(Object i) {
        JSONCoinAttainData jsonAttain = (JSONCoinAttainData) i;
        // Status 0 with a missing or zero coin count fails both tests, so no toast appears.
        if (jsonAttain != null && jsonAttain.getStatus() != null && jsonAttain.getStatus() == 0
                && jsonAttain.send_coin_num != null && jsonAttain.send_coin_num > 0) {
            ToastQueue.showStringResource(R.string.attaincoin_success);
        } else if ((jsonAttain != null) && (jsonAttain.getStatus() != null) && (jsonAttain.getStatus() == 1)) {
            ToastQueue.showStringResource(R.string.attaincoin_error);
        }

    }

    @Override
    public final boolean onResponse(JSONBase jsonData) {
        ToastQueue.showStringResource(R.string.attaincoin_failed);
        return false;
    }

    @Override
    public final void onComplete() {

    }
}
