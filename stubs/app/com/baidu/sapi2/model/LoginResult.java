/* Stand-in for the account SDK's LoginResult: the account and tokens of a sign-in. */
package com.baidu.sapi2.model;

public class LoginResult {
    public String username;
    public String uid;
    public String bduss;
    public String email;
    public String ptoken;
    public String stoken;
    public String auth;
    public boolean weakPass;
    public String verifyCodeString;
}
