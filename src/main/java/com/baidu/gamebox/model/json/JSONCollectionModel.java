/*
 * Generic list payload: the items sit in data and hasMore flags whether the server has further
 * items.
 */
package com.baidu.gamebox.model.json;

import java.util.ArrayList;

/**
 * 列表数据
 */
public class JSONCollectionModel<T> extends JSONBase {

    public ArrayList<T> data;
    public boolean hasMore;

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * A null list counts as empty, so callers need no null check before reading the size.
     */
    public int getItemSize() {
        return data == null ? 0 : data.size();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
