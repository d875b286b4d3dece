/*
 * Removes all whitespace, then joins the first character of each character's pinyin ("?" when
 * unmapped), e.g. "Ab 1" gives "ab1"; null, empty or all-whitespace input gives "#".
 */
package com.baidu.gamebox.util;

import android.text.TextUtils;

public class PinyinUtils {

    public static String toPinyinInitials(String input) {
        if (TextUtils.isEmpty(input)) {
            return "#";
        }

        String text = input.replaceAll("\\s", "");
        if (text.trim().length() == 0) {
            return "#";
        }

        StringBuilder sb =  new StringBuilder();
        int len = text.length();
        for (int i = 0; i<len; i++) {
            char ch = text.charAt(i);
            String pinyin = PinyinDb.getInstance().charToPinyin(ch);
            sb.append(pinyin.charAt(0));
        }
        return sb.toString();
    }
}
