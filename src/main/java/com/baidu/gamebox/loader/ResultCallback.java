package com.baidu.gamebox.loader;

import java.util.ArrayList;

/**
 * ResultCallback is a general call back for all Loaders; the result is delivered
 * through this callback when ListLoader finishes loading data.*/
public interface ResultCallback<I> {
    /**
     * To delivery the loading result.
     * @param items new loaded items
     * @param append if it's true, the result data is appended to the existing items;
     *               otherwise all existing items will be replaced by it
     */
    void onResult(ArrayList<I> items, boolean append);

    /**
     * To delivery the error happened during the loading process.
     * @param error the exception occurs in processing
     */
    void onError(Exception error);
}
