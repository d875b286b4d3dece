/*
 * Receives the token obtained when PushConnection registers the device.
 */
package com.baidu.android.push;

public interface TokenListener {

    void onToken(String token);
}
