/*
 * Registration reply whose nested data carries uid, token and display name, with success read
 * through the inherited resultOk.
 */
package com.baidu.gamebox.model.json;

/**
 * 评论用户注册的返回
 */
public class JSONCommentUser extends JSONCommentBase {

    public JSONCommentDataUser data;

    public static class JSONCommentDataUser {
        public String uid;
        public String token;
        public String display_name;
    }
}
