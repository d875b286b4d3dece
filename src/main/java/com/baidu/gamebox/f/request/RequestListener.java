/*
 * Callbacks a request fires after a successful parse (onStart) or on failure.
 */
package com.baidu.gamebox.f.request;

import com.baidu.keepalive.FetchResponse;

public interface RequestListener {

    public void onStart();

    public void onError(FetchResponse error);

}
