/*
 * Base for a paged list request. Subclasses build the HTTP request and parse the response, while
 * this class holds the items, the paging flags and the load state. RequestManager calls
 * stopLoading before a refresh or startLoading before a next page. When the response arrives,
 * handleHttpResult reads that state to tell ListCallbackImpl whether to append or replace. The
 * callback passes results to the MessageHost thread, and the MessageHost also serves as the lock
 * guarding resultReady.
 */
package com.baidu.gamebox.request;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.account.AppListTask;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.model.json.JSONCDNWrapped;
import com.baidu.gamebox.model.json.JSONCdnHeader;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.model.json.JSONCommentError;
import com.google.gson.Gson;

import java.util.ArrayList;

public abstract class BaseListTask<T> {
    public static final String TAG = BaseListTask.class.getSimpleName();

    // 页面传过来的上下文
    protected Context context;

    // 回调显示数据的Handler
    MessageHost handler;

    // 是否还有更多数据
    protected boolean hasMore = true;

    private int loadState = 0; // 0：闲置状态 1：正在加载

    /**
     * 是否首次加载完毕
     */
    boolean initialized = false;

    /**
     * 最后一次刷新的时间
     */
    long lastLoadTime = -1;

    /**
     * 当前列表的条目数
     */
    int itemCount = 0;

    /**
     * 异步查询结果是否已经返回
     */
    boolean resultReady = false;

    protected ArrayList<T> items = new ArrayList<T>();

    /**
     * Created together with the list, so each list has exactly one callback, which RequestManager
     * and HttpResponseHandler fetch through getCallback.
     */
    private ResultCallback<T> callback = new ListCallbackImpl(this);

    public BaseListTask(Context context, MessageHost handler) {
        this.context = context;
        this.handler = handler;
    }

    public final ResultCallback<T> getCallback() {
        return callback;
    }

    public final int getSize() {
        return items != null ? items.size() : 0;
    }

    public final ArrayList<T> getItems() {
        return items;
    }

    private JSONCdnHeader header;

    public final JSONCdnHeader getHeader() {
        return header;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Marks a next-page load; handleHttpResult reads this state to append instead of replace.
     */
    public final long startLoading() {
        long now = System.currentTimeMillis();
        loadState = 1;
        return now;
    }

    /**
     * Marks a full refresh; itemCount stays 0 until ReplaceResultsRunnable sets it from the new
     * items.
     */
    public final long stopLoading() {
        loadState = 0;
        itemCount = 0;
        return System.currentTimeMillis();
    }

    public final long getLastLoadTime() {
        return lastLoadTime;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final boolean isLoading() {
        return loadState == 1;
    }

    public final void markNoMore() {
        hasMore = false;
    }

    public final boolean hasMore() {
        return hasMore;
    }

    protected final int getItemCount() {
        return itemCount;
    }

    /**
     * Any parse failure is swallowed and the previous header is kept; a body that parses but has
     * no head sets the header to null.
     */
    protected final void parseHeader(final String data) {
        try {
            Gson jsonMapper = new Gson();
            JSONCDNWrapped wrapped = jsonMapper.fromJson(data, JSONCDNWrapped.class);
            header = wrapped.head;
        } catch (Exception e) {
        }

    }

    protected void handleHttpResult(final String data) {
        parseHeader(data);
        JSONCollectionModel<T> model = parseModel(data);
        if (model == null) {
            // 空数据
            if (this instanceof AppListTask) {
                // 如果是来自服务器端的指定错误信息，则显示该信息
                Gson jsonMapper = new Gson();
                JSONCommentError rsp = jsonMapper.fromJson(data, JSONCommentError.class);
                // For AppListTask, an unusable model ends paging. An error body that can be parsed
                // is reported with its msg; otherwise an EmptyResultException is reported.
                hasMore = false;
                if (rsp != null) {
                    callback.onError(new ErrorMessageException(rsp.getMsg()));
                } else {
                    callback.onError(new EmptyResultException());
                }
            } else {
                callback.onError(new EmptyResultException());
            }
            return;
        }

        // A missing status counts as an empty result; any nonzero status is reported with the
        // model's desc as an ErrorMessageException.
        Integer status = model.getStatus();
        if (status == null) {
            callback.onError(new EmptyResultException());
            return;
        } else if (status != 0) {
            callback.onError(new ErrorMessageException(model.getDesc()));
            return;
        }
        ArrayList<T> results = model.getData();
        // isLoading is true only after startIfIdle, so a next-page response appends and a refresh
        // replaces.
        boolean append = isLoading();
        if (results == null || results.size() == 0) {
            // 返回空结果
            if (append) {
                hasMore = false;
            }
            // An empty refresh still goes to onResult and leaves hasMore unchanged; only an empty
            // next page ends paging.
            callback.onResult(results, append);
        } else {
            // A non-empty page takes hasMore from the server's model.
            hasMore = model.getHasMore();
            callback.onResult(results, append);
        }
    }

    /**
     * A null return is treated as an empty or error response by handleHttpResult.
     */
    protected abstract JSONCollectionModel<T> parseModel(final String data);

    /**
     * Receives the shared listener from RequestManager; a null return makes the submit fail with a
     * TaskFailedException.
     */
    protected abstract HttpRequestTask buildRequest(ResponseListener listener);

}
