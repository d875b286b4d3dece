/* Stand-in for the account SDK's SocialResponse: outcome of a third-party sign-in page. */
package com.baidu.sapi2.social.model;

public class SocialResponse {
    private final int errorCode;
    private final String errorMessage;

    public SocialResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** 0 when signed in, -100 when the page carried no answer. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
