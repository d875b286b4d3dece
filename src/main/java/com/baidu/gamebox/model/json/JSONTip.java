/*
 * Reply whose single content string holds the returned text.
 */
package com.baidu.gamebox.model.json;

/**
 * 攻略内容的返回（content为html）
 */
public class JSONTip extends JSONBase {

    public String content;
}
