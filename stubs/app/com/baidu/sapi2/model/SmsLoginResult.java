/* Stand-in for the account SDK's SmsLoginResult: the tokens of a sign-in by SMS code. */
package com.baidu.sapi2.model;

public class SmsLoginResult {
    public String bduss;
    public String ptoken;
    public String stoken;
}
