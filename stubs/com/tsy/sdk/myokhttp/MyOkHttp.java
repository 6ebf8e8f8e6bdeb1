/*
 * Stand-in for the MyOkHttp library (com.tsy.sdk.myokhttp), which no registry serves: a small
 * working replacement that hands every request on to OkHttp 3. GET sends the params as the query
 * string, POST as form fields (null values are left out), postWithHeader adds the given headers.
 * One shared OkHttpClient with OkHttp's default proxy selector (the JVM's, so http.proxyHost /
 * http.proxyPort apply). Answers reach the handler on the main thread. Each call is tagged with
 * its Context, and cancel(context) cancels that Context's calls (a cancelled call answers nothing).
 */
package com.tsy.sdk.myokhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.response.IResponseHandler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each call builds an OkHttp request tagged with its Context and queues it. The body is read on
 * OkHttp's thread and handed to the handler through a main-looper post, which checks for
 * cancellation again, so a call cancelled after its answer arrived still reports nothing. An
 * unparsable URL, a failed body read or a network error reaches onFailure with status 0, and a
 * null handler hears nothing.
 */
public class MyOkHttp {

    private static MyOkHttp sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MyOkHttp get() {
        if (sInstance == null) {
            sInstance = new MyOkHttp();
        }
        return sInstance;
    }

    public void get(Context context, String url, Map<String, Object> params, IResponseHandler handler) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverFailure(handler, 0, "bad url " + url);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        enqueue(new Request.Builder().url(urlBuilder.build()).get().tag(context).build(), handler);
    }

    public void post(Context context, String url, Map<String, Object> params, IResponseHandler handler) {
        postWithHeader(context, url, null, params, handler);
    }

    public void postWithHeader(Context context, String url, Map<String, Object> headers,
                               Map<String, Object> params, IResponseHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request.Builder request;
        try {
            request = new Request.Builder().url(url).post(body.build()).tag(context);
        } catch (IllegalArgumentException e) {
            deliverFailure(handler, 0, e.getMessage());
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    request.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        enqueue(request.build(), handler);
    }

    /**
     * Cancels every queued or running call tagged with this Context.
     */
    public void cancel(Context context) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (call.request().tag() == context) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (call.request().tag() == context) {
                call.cancel();
            }
        }
    }

    private void enqueue(Request request, final IResponseHandler handler) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverFailure(handler, 0, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final int code = response.code();
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled() && handler != null) {
                            handler.onResponse(code, body);
                        }
                    }
                });
            }
        });
    }

    private void deliverFailure(final IResponseHandler handler, final int code, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onFailure(code, msg);
                }
            }
        });
    }
}
