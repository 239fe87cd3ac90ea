/*
 * Provides a shared OkHttpClient and a main-thread Handler behind getInstance. get() starts a
 * GetBuilder chain. execute enqueues the built call, turns failures, non-2xx codes and parse
 * exceptions into onError, and parses good responses on the OkHttp thread before posting
 * onResponse to the main thread.
 */
package com.velsalia.www.zhanghome.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.velsalia.www.zhanghome.okhttp.builder.GetBuilder;
import com.velsalia.www.zhanghome.okhttp.callback.Callback;
import com.velsalia.www.zhanghome.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络请求入口：OkHttpUtils.get().url(url).build().execute(callback)。
 * 请求在 OkHttp 的线程上执行，回调 onError / onResponse 都在主线程上。
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 发出请求；失败或非2xx时回调 onError，成功时在工作线程上解析、在主线程上回调 onResponse
     */
    public <T> void execute(RequestCall requestCall, final Callback<T> callback) {
        // enqueue returns at once; the callbacks below run on an OkHttp thread.
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx code such as 404 is reported as an IOException naming the
                        // code, and the response is not parsed.
                        sendFailResult(call, new IOException("request failed, response code is " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    // Any exception from parsing also goes to onError, so onResponse is posted
                    // only after a complete parse.
                    sendFailResult(call, e, callback);
                } finally {
                    // The response is closed once parsing ends, so parseNetworkResponse must read
                    // everything it needs from the body; onResponse gets only the parsed value.
                    response.close();
                }
            }
        });
    }

    public <T> void sendFailResult(final Call call, final Exception e, final Callback<T> callback) {
        // Posted to the main thread, like the success path.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
