/*
 * Every ApiRequests call ends up here. execute wraps the callback in a ResultHandler bound to the
 * calling thread. It then either queues a RequestTask on a shared cached thread pool or, when the
 * network is unavailable, posts message 3 straight to the handler. checkResponse is the validity
 * test RequestTask runs before parsing, and downloadFile runs a DownloadTask on its own executor.
 */
package com.baidu.gamebox.net;

import android.content.Context;
import android.os.Looper;

import com.baidu.gamebox.listener.ResponseDecoder;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.vslib.util.VslibUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpUriRequest;

public class RequestHelper {

    public static final String TAG = RequestHelper.class.getSimpleName();

    /**
     * 全局的ExecutorService，每个请求都是它的一个Runnable
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * 检查返回数据是否有效，无效时向 handler 发送错误消息
     */
    static boolean checkResponse(String responseString,
            final ResultHandler handler) {
        // 成功且存在数据
        if ("0".equals(responseString)) {
            // A bare "0" body counts as success with no data, and RequestTask then delivers null
            // to onData.
            return true;
        }

        JSONBase res = null;

        try {

            // The body is decoded before parsing. A JsonSyntaxException leaves res null, which is
            // reported as an error below.
            res = new Gson().fromJson(
                    ResponseDecoder.decode(responseString),
                    JSONBase.class);
        } catch (JsonSyntaxException e) {
            // ignore.
        }

        if (res != null && res.isValidResult()) {
            return true;
        }

        // Message 2 carries the parsed JSONBase or null, so ResultHandler can pass it to
        // onResponse and show its description.
        handler.obtainMessage(2, res).sendToTarget();

        return false;
    }

    /**
     * 执行 http uri 请求
     *
     * @param request {@link HttpUriRequest} 对象
     * @param callback 请求结果回调
     * @param responseType 请求完成后JSON解析类
     */
    static void execute(final Context context,
            final HttpUriRequest request,
            final ResultCallback callback,
            final Type responseType) {
        execute(context, request, callback, responseType, false, false);
    }

    static void execute(final Context context,
            final HttpUriRequest request,
            final ResultCallback callback,
            final Type responseType,
            final boolean silent,
            final boolean isComment) {

        // With a null callback no handler is created, so the request still runs but its result is
        // dropped.
        ResultHandler handler = null;

        if (callback != null) {
            // 调用线程没有 Looper 时需要先准备，否则无法创建 Handler
            if (Looper.myLooper() == null) {
                // Looper.prepare lets the Handler be constructed on a thread without a looper.
                // Messages are only delivered once that thread's loop runs.
                Looper.prepare();
            }
            handler = new ResultHandler(callback, silent);
        }

        // 检查网络连接是否可用.
        if (VslibUtils.isNetworkAvailable(context)) {

            EXECUTOR.execute(new RequestTask(context,
                    request,
                    handler,
                    isComment,
                    responseType));
        }
        else if (handler != null){
            handler.sendEmptyMessage(3);
        }
    }

    public static void downloadFile(final Context context, final String url,
            final String filePath, final ResultCallback callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new DownloadTask(context, url, filePath, callback, executor));
    }
}
