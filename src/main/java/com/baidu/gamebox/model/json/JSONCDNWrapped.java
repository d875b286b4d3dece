/*
 * JSON response type that adds a CDN header used when building image URLs.
 */
package com.baidu.gamebox.model.json;

public class JSONCDNWrapped extends JSONBase {
    public JSONCdnHeader head;
}
