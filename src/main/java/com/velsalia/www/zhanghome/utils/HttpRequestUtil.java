/*
 * Builds signed request URLs and POST bodies for the server API, using settings read from the
 * config.properties asset, and exposes the socket and web addresses from the same file. All state
 * is static. initData fills the key, secret, version and host fields. getRequestUrl runs initData
 * itself when app_key or app_version is null, while getPostJson uses sDateFormat and those fields
 * without checking, so initData or getRequestUrl must run first. Both signers join the secret,
 * each parameter name and value in alphabetical name order, and the secret again. They MD5 that
 * string, uppercase it, MD5 again and lowercase the result.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 請求服務器工具
 *
 * @ClassName: HttpRequestUtil
 * @Package com.velsalia.www.zhanghome.utils
 */
public class HttpRequestUtil {
    /**
     * Null until initData reads the properties.
     */
    public static String app_key = null;
    private static String app_Secret = null;
    private static SimpleDateFormat sDateFormat = null;
    private static String date = null;
    private static String app_version = null;
    private static String url_head;
    private static String url = null;
    /**
     * Starts as "app" and is replaced by the session stored in SPConfigUtils whenever a request is
     * signed.
     */
    private static String app_session = "app";
    private static String method = null;
    private static JSONObject jo;
    public static String auth_token = "";
    private static String socket_ip;
    private static int socket_port;
    private static String web_url;

    /**
     * @param context
     * @param method
     * @param o
     * @return
     */
    public static String httpRequest(final Context context, String method, JSONObject o) {
        // Returns the signed URL, also kept in the static url field, or shows the network dialog
        // and returns null when NetWorksUtils reports no network.
        if (NetWorksUtils.checkEnable(context)) {
            url = HttpRequestUtil.getRequestUrl(context, method, o);
            Log.i("url", "地址：" + url);
            return url;
        } else {
            diaLogShow(context);
            return null;
        }
    }

    /**
     * 初始化配置文件数据
     */
    public static void initData(Context context) {
        // If the asset cannot be opened, the stack trace is printed and the lookups below read an
        // empty Properties.
        Properties ps_config = new Properties();

        try {
            InputStream is = context.getAssets().open("config.properties");
            ps_config.load(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 1：正式配置，2：开发配置（D_），3：测试配置（T_）
        switch (1) {
            case 1:
                app_key = (String) ps_config.get("APP_KEY");
                app_Secret = (String) ps_config.get("APP_SECRET");
                app_version = (String) ps_config.get("APP_VERSION");
                url_head = (String) ps_config.get("REQUEST_URL");
                socket_ip = (String) ps_config.get("SOCKET_IP");
                // The port is kept as a string in the file and parsed to int here.
                socket_port = Integer.parseInt((String) ps_config.get("SOCKET_PORT"));
                web_url = (String) ps_config.get("WEB_URL");
                break;
            case 2:
                app_key = (String) ps_config.get("D_APP_KEY");
                app_Secret = (String) ps_config.get("D_APP_SECRET");
                app_version = (String) ps_config.get("D_APP_VERSION");
                url_head = (String) ps_config.get("D_REQUEST_URL");
                socket_ip = (String) ps_config.get("D_SOCKET_IP");
                socket_port = Integer.parseInt((String) ps_config.get("D_SOCKET_PORT"));
                web_url = (String) ps_config.get("D_WEB_URL");
                break;
            case 3:
                app_key = (String) ps_config.get("T_APP_KEY");
                app_Secret = (String) ps_config.get("T_APP_SECRET");
                app_version = (String) ps_config.get("T_APP_VERSION");
                url_head = (String) ps_config.get("T_REQUEST_URL");
                socket_ip = (String) ps_config.get("T_SOCKET_IP");
                socket_port = Integer.parseInt((String) ps_config.get("T_SOCKET_PORT"));
                web_url = (String) ps_config.get("T_WEB_URL");
                break;
        }
    }


    /**
     * 获取即时通讯服务器ip
     *
     * @return
     */
    public static String getSocket_ip() {
        // Null until initData has run.
        return socket_ip;
    }

    /**
     * 获取即时通讯服务器端口
     *
     * @return
     */
    public static int getSocket_port() {
        // 0 until initData has run.
        return socket_port;
    }

    /**
     * 获取请求路径
     *
     * @return
     */
    public static String getUrl() {
        return url_head;
    }

    /**
     * 获取web地址
     *
     * @return
     */
    public static String getWeb_url() {
        return web_url;
    }

    /**
     * 动态获取请求路径
     *
     * @return
     */
    public static String getRequestUrl(Context context, String method, JSONObject o) {
        // The timestamp goes down to whole seconds, in device local time.
        sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = sDateFormat.format(new Date());

        // A session saved by HttpCodeDecide after an expired-session reply is read here, so the
        // request sent again carries it.
        if (SPConfigUtils.get(context, "app_session", "") != null) {
            app_session = (String) SPConfigUtils.get(context, "app_session", "");
        }

        if (app_key == null || app_version == null) {
            initData(context);
        }

        // Every fixed value here (format json, sign_method md5, version 1.0) must match the query
        // parameters below, or the signature will not match them.
        String oneParam = app_Secret + "app_key" + app_key + "app_session" + app_session + "app_version" + app_version
                + "fields" + o.toString() + "format" + "json" + "method" + method + "sign_method" + "md5"
                + "timestamp" + date + "version" + "1.0" + app_Secret;
        // Hashed twice: the first digest is uppercased before it is hashed again, and only the
        // second digest is lowercased.
        String firstHash = MD5.getMD5Str(oneParam).toUpperCase();
        String sign = MD5.getMD5Str(firstHash).toLowerCase();

        LogUtils.i("url", "url_head：" + url_head);
        LogUtils.i("url", "method：" + method);
        LogUtils.i("url", "date：" + date);
        LogUtils.i("url", "json：" + "json");
        LogUtils.i("url", "version：" + "1.0");
        LogUtils.i("url", "app_key：" + app_key);
        LogUtils.i("url", "app_version：" + app_version);
        LogUtils.i("url", "sign_method：" + "md5");
        LogUtils.i("url", "fields：" + o.toString());
        LogUtils.i("url", "sign：" + sign);
        LogUtils.i("HttpRequestUtil", "data:" + date);
        LogUtils.i("HttpRequestUtil", "app_key:" + app_key);
        LogUtils.i("HttpRequestUtil", "app_version:" + app_version);

        try {
            // Every value is URL-encoded; if encoding fails, the url left over from the previous
            // call is returned.
            url = url_head +
                    "?method=" + URLEncoder.encode(method, "utf-8") +
                    "&timestamp=" + URLEncoder.encode(date, "utf-8") +
                    "&format=" + URLEncoder.encode("json", "utf-8") +
                    "&version=" + URLEncoder.encode("1.0", "utf-8") +
                    "&app_key=" + URLEncoder.encode(app_key, "utf-8") +
                    "&app_version=" + URLEncoder.encode(app_version, "utf-8") +
                    "&app_session=" + URLEncoder.encode(app_session, "utf-8") +
                    "&sign_method=" + URLEncoder.encode("md5", "utf-8") +
                    "&fields=" + URLEncoder.encode(o.toString(), "utf-8") +
                    "&sign=" + URLEncoder.encode(sign, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 網絡狀態提示
     *
     * @param context
     */
    public static void diaLogShow(final Context context) {
        // Confirm opens the system settings screen; cancel only dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("网络环境异常");
        dialog.setMessage("现在去设置网络");
        dialog.setCancelable(true);
        dialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(
                                Settings.ACTION_SETTINGS));
                    }
                });

        dialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog.show();
    }

    /**
     * 获取json字符串
     *
     * @param json
     * @return
     */
    public static String getPostJson(Context context, JSONObject json, String method) throws JSONException {
        // Uses sDateFormat without creating it, so initData or getRequestUrl must have run
        // earlier.
        date = sDateFormat.format(new Date());

        if (SPConfigUtils.get(context, "app_session", "") != null) {
            app_session = (String) SPConfigUtils.get(context, "app_session", "");
        }

        // The signature covers the caller's JSON as it was before any of the keys below are added.
        String oneParam = app_Secret + "app_key" + app_key + "app_session" + app_session + "app_version" + app_version
                + "fields" + json.toString() + "format" + "json" + "method" + method + "sign_method" + "md5"
                + "timestamp" + date + "version" + "1.0" + app_Secret;
        String firstHash = MD5.getMD5Str(oneParam).toUpperCase();
        String sign = MD5.getMD5Str(firstHash).toLowerCase();

        // The caller's object is changed in place. For example, {"a":1} gains "fields":"{\"a\":1}"
        // and then the method, timestamp, key, session and sign entries beside it.
        json.put("fields", json.toString());
        json.put("method", method);
        json.put("timestamp", date);
        json.put("format", "json");
        json.put("version", "1.0");
        json.put("app_key", app_key);
        json.put("app_version", app_version);
        json.put("app_session", app_session);
        json.put("sign_method", "md5");
        json.put("sign", sign);
        return json.toString();
    }
}
