package com.velsalia.www.zhanghome.utils;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Every instance sends through the one static OkHttpClient.
 */
public class TOkHttpUtils {
    public static TOkHttpUtils tokHttpUtils;
    public static OkHttpClient tOkhttpClient = new OkHttpClient();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static TOkHttpUtils getInstance() {
        if (tokHttpUtils == null)
            tokHttpUtils = new TOkHttpUtils();
        return tokHttpUtils;
    }

    /**
     * post数据,会话失效时只更新会话并回调失败(请求体带着旧会话,重发无用)
     */
    public void post(final Context context, final String url, final String json, final TCallBack tCallBack) {
        // The json string is sent unchanged, session and sign included, so a resend would be the
        // same request again; reply therefore reports an expired session instead of resending.
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // OkHttp runs these callbacks on a background thread. TCallBack implementations must move
        // any UI work to the main thread themselves.
        tOkhttpClient.newCall(request).enqueue(reply(context, tCallBack, new Runnable() {
            @Override
            public void run() {
                post(context, url, json, tCallBack);
            }
        }));
    }

    /**
     * get数据,会话失效时更新会话后重新请求
     */
    public void get(final Context context, final JSONObject jsonObject, final String method, final TCallBack tCallBack) {
        // Built inside get, so a resend runs getRequestUrl again rather than reusing this string.
        String url = HttpRequestUtil.getRequestUrl(context, method, jsonObject);
        Request request = new Request.Builder()
                .url(url)
                .build();
        tOkhttpClient.newCall(request).enqueue(reply(context, tCallBack, new Runnable() {
            @Override
            public void run() {
                get(context, jsonObject, method, tCallBack);
            }
        }));
    }

    /**
     * The reply handling both requests share; resend repeats the request after a session change
     * that the repeat will carry.
     */
    private Callback reply(final Context context, final TCallBack tCallBack, final Runnable resend) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                tCallBack.failed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 2xx reply with success true passes the raw body on. An errcode of EGG0201
                // stores the new session and resends. Any other reply reports the server message.
                // A non-2xx status reports response.toString().
                if (response.isSuccessful()) {
                    // string() reads and closes the body, so it can be called only once.
                    String s_response = response.body().string();
                    ParseJsonUtils parse = new ParseJsonUtils(s_response);
                    if (parse.isSuccess()) {
                        tCallBack.success(s_response);
                    } else if (!parse.validSession()) {
                        parse.changeSession(context);
                        // Each resend is a fresh enqueue. It is made only when the reply gave a
                        // session other than the one this request sent (compared with the reply's,
                        // not the stored one, which other replies change meanwhile): a GET's URL is
                        // built again from the stored session, while a POST's body keeps the one it
                        // was built with. A reply with no new session, or a POST, is reported as the
                        // server's message.
                        String sent = call.request().url().queryParameter("app_session");
                        if (sent != null && parse.dataJson != null
                                && !sent.equals(parse.dataJson.optString("app_session", sent))) {
                            resend.run();
                        } else {
                            tCallBack.failed(parse.message());
                        }
                    } else {
                        tCallBack.failed(parse.message());
                    }
                } else {
                    response.close();
                    tCallBack.failed(response.toString());
                }
            }
        };
    }

    /**
     * 请求成败回调函数
     */
    public interface TCallBack {
        /**
         * Receives an IOException message, the server's message, or the response description.
         */
        void failed(String message);

        void success(String response);
    }
}
