/*
 * Comment-service reply fields; resultOk puts the literal first, so a null result gives false
 * rather than an exception.
 */
package com.baidu.gamebox.model.json;

/**
 * 评论服务的返回：成功时result为"ok"，出错时msg为错误信息
 */
public class JSONCommentBase extends JSONBase {

    public String result;
    public String msg;

    public String getMsg() {
        return msg;
    }

    public boolean resultOk() {
        return "ok".equals(result);
    }
}
