package com.baidu.gamebox.listener;

import com.baidu.gamebox.util.ParenthesisUtils;

/**
 * Turns a server reply into the JSON text the parsers read. Plain JSON passes through unchanged; a
 * JSONP reply (callback(...)) is unwrapped to the JSON between the parentheses.
 */
public final class ResponseDecoder {

    public static String decode(String response) {
        if (response == null) {
            return null;
        }
        String body = response.trim();
        if (body.length() == 0 || body.startsWith("{") || body.startsWith("[")) {
            return response;
        }
        return ParenthesisUtils.stripParentheses(body);
    }
}
