/*
 * Runs one API request in the background. It sets up a fresh HTTP client with timeouts and proxy
 * for the current network, executes the request and turns the outcome into a message on the
 * ResultHandler. Message 0 carries parsed data, 1 reports a non-200 status or an exception, and 2
 * marks a rejected body or comment status. Comment requests are judged by status code and parsed
 * raw, while other requests must return 200 and pass RequestHelper.checkResponse before their
 * decoded body is parsed into responseType. The client is shut down and the timing trace reported
 * whether the request succeeds, fails or throws.
 */
package com.baidu.gamebox.net;

import android.content.Context;
import android.os.Looper;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;
import com.baidu.gamebox.listener.ResponseDecoder;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.model.json.JSONCommentBase;
import com.baidu.vslib.util.PerformanceTracker;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

final class RequestTask implements Runnable {

    final Context context;
    final HttpUriRequest request;
    final ResultHandler resultHandler;
    final boolean isComment;
    final Type responseType; // type of JSON response object

    RequestTask(final Context context,
            final HttpUriRequest request,
            final ResultHandler resultHandler,
            final boolean isComment,
            final Type responseType) {
        this.context = context;
        this.request = request;
        this.resultHandler = resultHandler;
        this.isComment = isComment;
        this.responseType = responseType;
    }

    @Override
    public final void run() {
        // Threads in the shared cached pool can be reused across tasks, so the priority is reset
        // to normal at the start of each run.
        if (Thread.currentThread().getPriority() != Thread.NORM_PRIORITY) {
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        }

        // The thread id in the trace name keeps tasks running at the same time on separate trace
        // entries.
        String traceName = String.format("smartApiHepler.run(%d)", Thread.currentThread().getId());
        PerformanceTracker.getInstance().mark(traceName);
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");

        // One network-dependent value serves as both the connect timeout and the read timeout.
        int maxTimeout = HttpRequestTask.timeoutForCurrentNetwork(context);

        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(params, maxTimeout);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(params, maxTimeout);
        // apply proxy settings
        HttpUtils.applyProxy(context, params);

        final DefaultHttpClient httpClient = new DefaultHttpClient(params);

        try {
            // 任务在后台线程被运行，需要启动这个线程的 Looper
            if (Looper.myLooper() == null) {
                // Looper.prepare throws if the thread already has a looper, and reused pool
                // threads may already have one, hence the check.
                Looper.prepare();
            }

            final HttpResponse response = httpClient.execute(request);

            final String responseString = EntityUtils.toString(response.getEntity());

            request.getURI().toString();

            // 检查是否有 handler，有则异步处理回调
            if (resultHandler != null) {
                // Comment requests skip decoding and checkResponse. Status 200 or 201 parses the
                // raw body, and every other status, listed or not, sends message 2 with no object.
                if (isComment) {
                    final int statusCode = response.getStatusLine().getStatusCode();
                    String s = "run: statusCode=" + statusCode;
                    switch (statusCode) {
                        case HttpStatus.SC_CREATED:
                        case HttpStatus.SC_OK:
                            // responseType must be JSONCommentBase or a subtype. Otherwise the
                            // assignment fails and the catch below sends message 1.
                            final JSONCommentBase res = new Gson().fromJson(
                                    responseString, responseType);
                            resultHandler.obtainMessage(0, res).sendToTarget();
                            break;
                        case HttpStatus.SC_BAD_REQUEST:
                        case HttpStatus.SC_UNAUTHORIZED:
                        case HttpStatus.SC_FORBIDDEN:
                        case HttpStatus.SC_NOT_FOUND:
                        case HttpStatus.SC_CONFLICT:
                        case HttpStatus.SC_BAD_GATEWAY:
                        case HttpStatus.SC_SERVICE_UNAVAILABLE:
                        default:
                            resultHandler.obtainMessage(2).sendToTarget();
                            break;
                    }
                    return; // comment 类请求到此处理完毕，不再走下面的通用解析
                }

                // For non-comment requests, any status other than 200, including other 2xx codes,
                // sends message 1.
                if (response.getStatusLine().getStatusCode() == 200) {
                    // When checkResponse returns false it has already sent message 2, so nothing
                    // more is sent here.
                    if (RequestHelper.checkResponse(responseString, resultHandler)) {

                        // A bare "0" passes checkResponse but is not JSON, so it is delivered as
                        // null data without parsing.
                        if ("0".equals(responseString)) {
                            resultHandler.obtainMessage(0, null).sendToTarget();
                            return;
                        }

                        // 解码返回数据后再解析为 JSON 对象
                        final JSONBase res = new Gson().fromJson(
                                ResponseDecoder.decode(responseString),
                                responseType);

                        resultHandler.obtainMessage(0, res).sendToTarget();
                    }
                } else {
                    resultHandler.sendEmptyMessage(1);
                }
            }

        } catch (Exception e) {

            // Any failure, including timeouts, parse errors and failed casts, becomes message 1
            // when a handler exists.
            if (resultHandler != null) {
                resultHandler.sendEmptyMessage(1);
            }
        } finally {
            PerformanceTracker.getInstance().stop(traceName);
            PerformanceTracker.getInstance().report(traceName);
            // Each task creates its own client, so its connection manager is shut down here.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
