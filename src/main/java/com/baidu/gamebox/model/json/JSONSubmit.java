/*
 * Wrapper that carries submitted data as one string field.
 */
package com.baidu.gamebox.model.json;

/**
 * 提交的数据
 */
public class JSONSubmit {

    public String data;
}
