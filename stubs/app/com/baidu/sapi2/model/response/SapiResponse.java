/* Stand-in for the account SDK's SapiResponse: result code and message of a web page step. */
package com.baidu.sapi2.model.response;

public class SapiResponse {
    private final int resultCode;
    private final String resultMsg;

    public SapiResponse(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
