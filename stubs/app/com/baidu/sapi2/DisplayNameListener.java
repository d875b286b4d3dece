/* Stand-in for the account SDK's DisplayNameListener: receives the signed-in user's display name. */
package com.baidu.sapi2;

public interface DisplayNameListener {
    void onDisplayName(String displayName);
}
