package com.baidu.gamebox.loader;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.model.json.JSONCDNWrapped;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.MessageHost;

import java.util.ArrayList;

/**
 * ListLoader is a abstract class for loading a data list page by page.
 * Pick a loading operation from this object, and get the callback for the result:
 * 1. Each request will delivery to a 'Loader' instance, which has only one request working at a time.
 *    And that will filter out duplicated requests;
 * 2. Wrap all error cases, and delivery through the callback;
 * @See ResultCallback
 *
 * @param <T> the type of each list item data.
 */
public abstract class ListLoader<T> {
    public static final String TAG = ListLoader.class.getSimpleName();

    protected Context context;
    private ResultCallback<T> callback;
    protected boolean hasMore = true;

    /**
     * 1 marks a next-page (append) load. 0 covers both idle and a fresh replace load, which is how
     * handleHttpResult chooses append or replace.
     */
    private int loadState = 0; // 0: idle; 1: loading
    boolean loadedOnce = false;
    long lastLoadTime = -1;
    /**
     * Reset to 0 by finishLoading and set to items.size() by the UI-thread tasks.
     */
    int loadedCount = 0; // The number of items that loaded so far
    /**
     * Handshake between the thread delivering results and the posted UI tasks. It is set true
     * under the handler's monitor before notify.
     */
    boolean done = false;

    protected ArrayList<T> items = new ArrayList<T>();
    private JSONCdnHeader header;
    MessageHost handler;

    public ListLoader(Context context, MessageHost msgHost) {
        super();
        this.context = context;
        this.callback = new LoaderCallback(this);
        this.handler = msgHost;
    }

    public final ResultCallback<T> getCallback() {
        return callback;
    }

    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    public final ArrayList<T> getItems() {
        return items;
    }

    public final JSONCdnHeader getHeader() {
        return header;
    }

    protected abstract JSONCollectionModel<T> parseList(String content);

    protected abstract HttpRequestTask buildRequest(ResponseListener handler);

    /**
     * Makes the next response append to items. Returns the current time.
     */
    public final long startLoading() {
        loadState = 1;
        return System.currentTimeMillis();
    }

    /**
     * Makes the next response replace items and zeroes loadedCount. Returns the current time.
     */
    public final long finishLoading() {
        loadState = 0;
        loadedCount = 0;
        return System.currentTimeMillis();
    }

    public final long getLastLoadTime() {
        return lastLoadTime;
    }

    public final boolean hasLoadedOnce() {
        return loadedOnce;
    }

    public final boolean isLoading() {
        return loadState == 1;
    }

    public final boolean hasMoreItems() {
        return hasMore;
    }

    protected final int getLoadedCount() {
        return loadedCount;
    }

    /**
     * Overwrites the header on every response, including error responses, before the list is
     * parsed. An exception here reaches callback.onError through ResponseHandler.
     */
    protected final void parseHeader(String response) {
        header = new com.google.gson.Gson().fromJson(response, JSONCDNWrapped.class).head;
    }

    /**
     * A null model or null status becomes ParseErrorException. A nonzero status becomes
     * ServerErrorException carrying the server's desc. Only status 0 delivers items.
     */
    protected void handleHttpResult(String response) {
        Logger.debug(TAG, "handleHttpResult:" + response);

        parseHeader(response);
        JSONCollectionModel<T> responseObj = parseList(response);
        if (responseObj == null) {
            callback.onError(new ParseErrorException());
            return;
        }
        Integer status = responseObj.getStatus();
        if (status == null) {
            callback.onError(new ParseErrorException());
            return;
        }
        int statusCode = status;
        if (0 != statusCode) {
            callback.onError(new ServerErrorException(responseObj.getDesc()));
            return;
        }
        ArrayList<T> newItems = responseObj.getData();
        boolean append = isLoading();
        int len = newItems.size();
        // An empty page ends paging only for an append; an empty replace leaves hasMore as it was.
        // The empty list is still delivered so a replace can clear the items.
        if (len == 0) {
            // Last page
            Logger.debug(TAG, "len == 0 ");
            if (append) {
                hasMore = false;
            }
            callback.onResult(newItems, append);
            return;
        }
        // Any non-empty page reopens paging, including one from a refresh.
        hasMore = true;
        callback.onResult(newItems, append);
    }
}
