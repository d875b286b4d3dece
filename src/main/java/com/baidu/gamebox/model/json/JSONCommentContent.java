/*
 * Plain fields of a comment being submitted: text, device, location and a float rating.
 */
package com.baidu.gamebox.model.json;

/**
 * 提交的评论内容
 */
public class JSONCommentContent {

    public String text;
    public String device;
    public String location;
    public float rate;
}
