/*
 * One received comment with text, device, location, rating and a boxed ctime that may be null;
 * getters cover text, device and rate.
 */
package com.baidu.gamebox.model.json;

/**
 * 一条评论
 */
public class JSONCommentItem {

    public String text;
    public String device;
    public String location;
    public float rate;
    public Long ctime;

    public String getText() {
        return text;
    }

    public String getDevice() {
        return device;
    }

    public float getRate() {
        return rate;
    }
}
