/*
 * Maps single characters to pinyin for PinyinUtils, using a resource with one line per ideograph
 * from 0x4E00 onward. The constructor loads the table into a list held only through a static soft
 * reference. The garbage collector may clear it under memory pressure, and charToPinyin then
 * reloads it. Until getInstance has run, the reference is null and every ideograph maps to "?".
 */
package com.baidu.gamebox.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

final class PinyinDb {
    private static SoftReference<ArrayList<String>> pinyinCache = null;
    private static PinyinDb instance = null;

    public static synchronized PinyinDb getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new PinyinDb();
        return instance;
    }

    private PinyinDb() {
        loadPinyinList();
    }

    /**
     * 从资源文件加载拼音表，并用软引用缓存
     */
    private static ArrayList<String> loadPinyinList() {
        ArrayList<String> list = new ArrayList<String>();
        // The reference is set before reading, so a read error still leaves it pointing at a
        // partial or empty list.
        pinyinCache = new SoftReference<ArrayList<String>>(list);

        try {
            InputStream is = PinyinUtils.class.getResourceAsStream("/pinyindb/pinyin.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String text = reader.readLine();
            while (text != null) {
                list.add(text);
                text = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取单个字符的拼音，例如：中 ==> zhong
     */
    static String charToPinyin(char ch) {
        byte[] bytes = new byte[0];
        try {
            bytes = String.valueOf(ch).getBytes("utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int len = bytes.length;
        // ASCII letters come back lower-cased and digits unchanged; other ASCII, such as
        // punctuation, and non-ideographs fall through to "?".
        if (len == 1) {
            if (bytes[0] >= 'A' && bytes[0] <= 'Z') {
                return String.valueOf(ch).toLowerCase();
            } else if (bytes[0] >= 'a' && bytes[0] <= 'z' || bytes[0] >= '0' && bytes[0] <= '9') {
                return String.valueOf(ch);
            }
        } else if (len > 1 && ch >= 0x4E00 && ch <= 0x9FA5) {

            if (pinyinCache == null) {
                return "?";
            }
            ArrayList<String> cache = pinyinCache.get();
            if (cache == null) {
                cache = loadPinyinList();
            }

            int index = ch - 19968;
            if (index < cache.size()) {
                String pinyinStr = cache.get(index); // 取出该汉字全部的拼音读法，有些汉字有多种读法，读法之间用","隔开
                String singlePinyin=pinyinStr.split(",")[0]; // 只取第一个字的读法
                return singlePinyin;
            }
        }
        return "?";
    }
}
