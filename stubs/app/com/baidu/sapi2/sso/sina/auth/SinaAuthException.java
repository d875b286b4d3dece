/* Stand-in for the account SDK's Weibo SSO error. */
package com.baidu.sapi2.sso.sina.auth;

public class SinaAuthException extends Exception {
    public SinaAuthException(String message) {
        super(message);
    }
}
