/*
 * Performs one HTTP request on an executor thread and turns the reply into a message for
 * ApiResponseHandler. It builds an HTTP/1.1 client with UTF-8 content and 10-second connect and
 * read timeouts, runs the request and reads the body as text. A non-200 status sends message 1, an
 * invalid body lets parseAndValidate send message 2, and a valid body is parsed again into
 * responseType and sent as message 0. Any exception along the way also sends message 1.
 */
package com.baidu.gamebox.network;

import android.content.Context;
import android.os.Looper;

import com.baidu.asynchttp.HttpUtils;
import com.baidu.gamebox.model.json.JSONBase;
import com.baidu.gamebox.util.Logger;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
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
    final Type responseType;
    final ApiResponseHandler handler;

    RequestTask(Context context, HttpUriRequest request, ApiResponseHandler handler,
            final Type responseType) {
        this.context = context;
        this.request = request;
        this.handler = handler;
        this.responseType = responseType;
    }

    @Override
    public final void run() {
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);

        HttpUtils.applyProxy(context, httpParameters);
        DefaultHttpClient client = new DefaultHttpClient(httpParameters);
        try {
            Looper.prepare();
            HttpResponse response = client.execute(request);
            String result = EntityUtils.toString(response.getEntity());
            Logger.debug(ApiExecutor.TAG, this.request.getURI().toString());
            Logger.debug(ApiExecutor.TAG, result);
            // A null handler means no callback was given; the request still runs, but nothing is
            // reported.
            if (handler != null) {
                if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
                    handler.sendEmptyMessage(1);
                } else if (ApiExecutor.parseAndValidate(result, handler)) {
                    Gson gson = new Gson();
                    // Second parse into the concrete type; parseAndValidate's parse into JSONBase
                    // was used only to check validity.
                    JSONBase json = gson.fromJson(result, this.responseType);
                    handler.obtainMessage(0, json).sendToTarget();
                }
            }
        }catch (Exception e){
            Logger.errorWithCause(ApiExecutor.TAG, "callServerApi-ruolan-",e);
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        } finally {
            // Shutting down in finally releases the connections whether the request succeeded or
            // threw.
            client.getConnectionManager().shutdown();
        }
    }
}
