/*
 * Declares a single getIndex method returning an int index.
 */
package com.baidu.gamebox.ui.tab;

public interface TabIndexProvider {
    int getIndex();
}
