package com.baidu.gamebox.model.json;

/**
 * 服务器返回的错误信息
 */
public class JSONCommentError extends JSONCommentBase {
}
