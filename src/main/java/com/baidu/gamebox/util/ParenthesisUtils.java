/*
 * Returns the text between the first "(" and last ")", e.g. "a(b)c" gives "b", else the input.
 */
package com.baidu.gamebox.util;

public final class ParenthesisUtils {
    public static String stripParentheses(String string) {
        int start = string.indexOf("(");
        if (start != -1) {
            int end = string.lastIndexOf(")");
            if (end != -1) {
                return string.substring(start+1, end);
            }
        }
        return string;
    }
}
