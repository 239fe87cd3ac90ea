/*
 * Sends the trend-detail requests: liking a trend, listing its likers, posting a comment, listing
 * comments and fetching the trend itself. Each public method follows the same path: post a
 * Runnable 500 ms later, build a JSONObject of parameters, turn it into a URL with
 * HttpRequestUtil.httpRequest under an API name such as trend.praise, and issue an OkHttp GET. The
 * reply is parsed for success, message and errcode. Results go back through one OnTrendInfoFinish
 * as a Message whose what names the request (1 like, 2 detail, 3 like list, 4 comment, 5 comment
 * list) and whose obj holds text or JSON.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velsalia.www.zhanghome.okhttp.OkHttpUtils;
import com.velsalia.www.zhanghome.okhttp.callback.StringCallback;
import com.velsalia.www.zhanghome.utils.HttpCodeDecide;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every value a request needs arrives as a parameter or is read from SPConfigUtils
 * when the Runnable runs.
 */
public class TrendInfoModelImpl implements TrendInfoModel {
    @Override
    public void requestPraise(final OnTrendInfoFinish onTrendInfoFinish, final Context context, final int trend_id) {
        // new Handler() binds to the Looper of the calling thread, so the caller must be on a
        // thread that has one; the request is started 500 ms later on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new Message per run. Only the success branches set what, so every message
                // passed to onError keeps the default what of 0 and carries its text in obj.
                final Message message = new Message();
                JSONObject json = new JSONObject();
                try {
                    json.put("trend_id", trend_id);
                    json.put("user_id", (int)SPConfigUtils.get(context,"user_id", 0, "userInfos"));
                } catch (JSONException e) {
                    // A failed put is only printed; the request still goes out, just without that
                    // key.
                    e.printStackTrace();
                }
                // The five requests differ only in the API name and parameters passed here;
                // httpRequest builds the full GET URL from them and the context.
                String url = HttpRequestUtil.httpRequest(context, "trend.praise",json);
                // The callback answers with onError when the call itself fails and with onResponse
                // carrying the body text otherwise.
                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        message.obj = "请求错误！";
                        // Transport failures always use this fixed text, never a server message.
                        onTrendInfoFinish.onError(message);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("sss", "动态点赞:" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getBoolean and getString throw if success, message or errcode is
                            // absent. The catch below then reports the request as failed.
                            boolean success = object.getBoolean("success");
                            String msg = object.getString("message");
                            String errcode = object.getString("errcode");
                            if (success) {
                                //请求成功
                                message.what = 1;
                                // Liking returns no data; obj is only a fixed confirmation text.
                                message.obj = "点赞成功";
                                onTrendInfoFinish.onFinish(message);
                            } else {
                                //返回的Code码处理
                                boolean is_err = HttpCodeDecide.codeDecide(errcode, object, context);
                                // When codeDecide returns true, run() is called and no onError is
                                // sent for this reply; when false, the server's message text goes
                                // to onError instead.
                                if (is_err) {
                                    run();
                                } else {
                                    message.obj = msg;
                                    onTrendInfoFinish.onError(message);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON and missing fields end here with the generic text
                            // rather than the server's message.
                            message.obj = "请求错误！";
                            onTrendInfoFinish.onError(message);
                        }
                    }
                });
            }
        },500);
    }

    @Override
    public void requestPraiseList(final OnTrendInfoFinish onTrendInfoFinish, final Context context, final int trend_id) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Message message = new Message();
                JSONObject json = new JSONObject();
                try {
                    json.put("trend_id", trend_id);
                    // since is fixed at 0 and size at 10, so this call only ever asks for the
                    // first ten likers; there is no paging parameter.
                    json.put("since", 0);
                    json.put("size", 10);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = HttpRequestUtil.httpRequest(context, "trend.praise_list", json);
                LogUtils.i("PraiseListRequest", "请求地址:" + url);
                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        message.obj = "请求错误！";
                        onTrendInfoFinish.onError(message);
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.i("sss", "点赞列表:" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean success = object.getBoolean("success");
                            String msg = object.getString("message");
                            String errcode = object.getString("errcode");
                            //请求成功
                            if (success) {
                                // data must be an array here. Its text form, not the parsed array,
                                // is put in obj, so the receiver has to parse it again.
                                JSONArray array = object.getJSONArray("data");
                                message.what = 3;
                                message.obj = array.toString();
                                onTrendInfoFinish.onFinish(message);
                            } else {
                                // Same errcode handling as the like request: a true result leads
                                // to run(), a false one to onError with the server text.
                                boolean is_err = HttpCodeDecide.codeDecide(errcode, object, context);
                                if (is_err) {
                                    run();
                                } else {
                                    message.obj = msg;
                                    onTrendInfoFinish.onError(message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply whose data is missing or not an array also lands here.
                            message.obj = "请求错误！";
                            onTrendInfoFinish.onError(message);
                        }
                    }
                });
            }
        },500);
    }

    @Override
    public void requestComment(final OnTrendInfoFinish onTrendInfoFinish, final Context context, final int trend_id, final String content, final String back_user_id) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Message message = new Message();
                JSONObject json = new JSONObject();
                try {
                    json.put("trend_id", trend_id);
                    json.put("contents", content);
                    // comt_user_id is the current user, read the same way as user_id in the other
                    // requests.
                    json.put("comt_user_id", (int) SPConfigUtils.get(context, "user_id", 0, "userInfos"));
                    // back_user_id is sent only when it is not an empty string. A null passes this
                    // check, but JSONObject.put with a null value removes the key, so it is still
                    // left out.
                    if (!"".equals(back_user_id)) {
                        json.put("back_user_id", back_user_id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String url = HttpRequestUtil.httpRequest(context, "trend.comt", json);
                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        message.obj = "请求错误！";
                        onTrendInfoFinish.onError(message);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("sss", "动态评论:" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean success = object.getBoolean("success");
                            String msg = object.getString("message");
                            String errcode = object.getString("errcode");
                            if (success) {
                                message.what = 4;
                                // As with liking, the reply body is not passed on; only a fixed
                                // text is.
                                message.obj = "评论成功";
                                onTrendInfoFinish.onFinish(message);
                            } else {
                                boolean is_err = HttpCodeDecide.codeDecide(errcode, object, context);
                                if (is_err) {
                                    run();
                                } else {
                                    message.obj = msg;
                                    onTrendInfoFinish.onError(message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message.obj = "请求错误！";
                            onTrendInfoFinish.onError(message);
                        }
                    }
                });
            }
        },500);
    }

    @Override
    public void requestCommentList(final OnTrendInfoFinish onTrendInfoFinish,final Context context, final int trend_id, final int since) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Message message = new Message();
                JSONObject json = new JSONObject();
                try {
                    json.put("trend_id", trend_id);
                    json.put("user_id", (int) SPConfigUtils.get(context, "user_id", 0, "userInfos"));
                    // since comes from the caller, so unlike requestPraiseList this request can
                    // fetch later pages of ten.
                    json.put("since", since);
                    json.put("size", 10);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = HttpRequestUtil.httpRequest(context, "trend.comt_list", json);
                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        message.obj = "请求错误！";
                        onTrendInfoFinish.onError(message);
                    }

                    @Override
                    public void onResponse(String response) {
                        // This log reads user_id from SPConfigUtils again instead of using the
                        // value that was sent.
                        LogUtils.i("sss", "评论请求参数:==" + "trend_id" + trend_id + "==user_id" + SPConfigUtils.get(context, "user_id", 0, "userInfos")
                                + "==since" + since + "==size" + 10);
                        LogUtils.i("sss", "评论列表:" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean success = object.getBoolean("success");
                            String msg = object.getString("message");
                            String errcode = object.getString("errcode");
                            if (success) {
                                // Comments arrive as an array and are passed on as its JSON text
                                // with what 5.
                                JSONArray array = object.getJSONArray("data");
                                message.what = 5;
                                message.obj = array.toString();
                                onTrendInfoFinish.onFinish(message);
                            } else {
                                boolean is_err = HttpCodeDecide.codeDecide(errcode, object, context);
                                if (is_err) {
                                    run();
                                } else {
                                    message.obj = msg;
                                    onTrendInfoFinish.onError(message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message.obj = "请求错误！";
                            onTrendInfoFinish.onError(message);
                        }
                    }
                });
            }
        },500);
    }

    @Override
    public void requestTrendInfo(final OnTrendInfoFinish onTrendInfoFinish, final Context context, final int trend_id) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Message message = new Message();
                JSONObject json = new JSONObject();
                try {
                    json.put("trend_id", trend_id);
                    json.put("user_id", (int) SPConfigUtils.get(context, "user_id", 0, "userInfos"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = HttpRequestUtil.httpRequest(context, "trend.get", json);

                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        message.obj = "请求错误！";
                        onTrendInfoFinish.onError(message);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("sss", "动态详情:" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean success = object.getBoolean("success");
                            String msg = object.getString("message");
                            String errcode = object.getString("errcode");
                            //请求成功
                            if (success) {
                                // For trend.get, data must be an object. If it is an array,
                                // getJSONObject throws and onError is called.
                                JSONObject data = object.getJSONObject("data");
                                // The trend detail object is passed on as its JSON text with what
                                // 2.
                                message.what = 2;
                                message.obj = data.toString();
                                onTrendInfoFinish.onFinish(message);
                            } else {
                                //返回的Code码处理
                                boolean is_err = HttpCodeDecide.codeDecide(errcode, object,context);
                                if (is_err) {
                                    run();
                                } else {
                                    message.obj = msg;
                                    onTrendInfoFinish.onError(message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message.obj = "请求错误！";
                            onTrendInfoFinish.onError(message);
                        }
                    }
                });
            }
        },500);

    }

}
