/*
 * Reply whose only own field, head, holds the JSONCdnHeader of the response.
 */
package com.baidu.gamebox.model.json;

/**
 * 公共头信息（CDN域名）的返回
 */
public class JSONPubHeader extends JSONBase {

    public JSONCdnHeader head;
}
