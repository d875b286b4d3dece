/* Stand-in for the account SDK's SapiCallback: the answer of one account request. */
package com.baidu.sapi2;

public interface SapiCallback {
    void onResult(int code, Object result);
}
