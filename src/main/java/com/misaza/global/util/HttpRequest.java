/*
 * Posts form-encoded parameters to a URL on one shared background thread and hands the outcome to
 * a RequestCallback on the main thread. The reply body is parsed as JSON. A "code" of 0 calls
 * onSuccess with the whole object, and any other code calls onFailure with the "msg" text. Any
 * exception, including a body that is not JSON, becomes CODE_NETWORK_ERROR with the exception
 * text.
 */
package com.misaza.global.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.misaza.global.f.Logger;
import com.misaza.global.net.RequestCallback;
import com.misaza.global.net.request.RequestParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务器请求: 后台线程以表单 POST 提交, 在主线程回调结果.
 */
public final class HttpRequest {

    /** 网络错误或应答无法解析 */
    public static final int CODE_NETWORK_ERROR = -1;

    /**
     * A single thread, so requests run one at a time in the order they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private HttpRequest() {
    }

    public static void request(Context context, final String url, final RequestParams params, final RequestCallback callback) {
        // Bound to the main looper, so callbacks run on the UI thread whichever thread called
        // request.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                JSONObject json = null;
                try {
                    Logger.info("request " + url + " " + params);
                    json = new JSONObject(post(url, params.encode()));
                    // A reply without "code" is treated like a network error (-1), even though it
                    // parsed.
                    code = json.optInt("code", CODE_NETWORK_ERROR);
                    msg = json.optString("msg");
                } catch (Exception e) {
                    code = CODE_NETWORK_ERROR;
                    msg = e.toString();
                }
                final int resultCode = code;
                final String resultMsg = msg;
                final JSONObject result = json;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(resultCode, resultMsg);
                        }
                    }
                });
            }
        });
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting waits at most 10 s and each read 15 s. A timeout throws, and the request
            // ends as CODE_NETWORK_ERROR.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Status 400 and above read the error stream, so an error body that carries its own
            // code and msg still reaches the callback.
            InputStream in = conn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
