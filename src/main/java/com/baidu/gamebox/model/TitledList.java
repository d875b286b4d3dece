package com.baidu.gamebox.model;

import java.util.ArrayList;

/**
 * A titled list
 */
public final class TitledList {

    /**
     * The query the items answer, null until setTitle.
     */
    String title;
    ArrayList<String> items = new ArrayList<String>();

    public final ArrayList<String> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show through getItems.
     */
    public final void setItems(final ArrayList<String> items) {
        this.items = items;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }
}
