/*
 * Holds the hot-word list. It starts empty, but setHotWords can replace it, including with null.
 */
package com.baidu.gamebox.model;

import java.util.ArrayList;

/**
 * 热词数据
 */
public final class HotWordData {

    ArrayList<HotWord> hotWords = new ArrayList<HotWord>();

    public final ArrayList<HotWord> getHotWords() {
        return hotWords;
    }

    public final void setHotWords(ArrayList<HotWord> hotWords) {
        this.hotWords = hotWords;
    }
}
