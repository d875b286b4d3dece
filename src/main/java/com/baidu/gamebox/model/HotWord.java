/*
 * getTitle and getKeyword both return name, so a hot word's title and keyword always match.
 */
package com.baidu.gamebox.model;

/**
 * 热词（热词接口game_item_list.data中的一项）
 */
public final class HotWord {

    String name;

    public final String getTitle() {
        return name;
    }

    public final String getKeyword() {
        return name;
    }
}
