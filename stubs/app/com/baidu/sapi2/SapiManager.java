/* Stand-in for the account SDK's SapiManager: the same service as SapiAccountManager under its second name. */
package com.baidu.sapi2;

public final class SapiManager extends SapiAccountManager {
    private SapiManager() {
    }
}
