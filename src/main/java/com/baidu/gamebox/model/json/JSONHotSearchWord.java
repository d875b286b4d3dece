/*
 * Hot-word reply that wraps the HotWord items and their hasMore flag in a nested
 * JSONCollectionModel under game_item_list.
 */
package com.baidu.gamebox.model.json;

import com.baidu.gamebox.model.HotWord;

/**
 * 热词接口的返回
 */
public class JSONHotSearchWord extends JSONBase {

    public JSONCollectionModel<HotWord> game_item_list;

    public JSONCollectionModel<HotWord> getGame_item_list() {
        return game_item_list;
    }
}
