/*
 * Interface for items that report an integer type through getItemType().
 */
package com.baidu.gamebox.fragment;

public interface ItemTyped {
    int getItemType();
}
