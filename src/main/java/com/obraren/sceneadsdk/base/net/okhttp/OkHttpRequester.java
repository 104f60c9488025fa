/*
 * Sends JSON requests through one lazily built OkHttp client and reports results through Volley
 * listener types. postRequest builds a signed header JSON, sends it as one request header and
 * enqueues the call. When json is given, the request is a POST with the encoded body; otherwise it
 * is a GET. OkHttp calls back on a background thread, so each outcome is handed to
 * ThreadUtils.runOnMain and logged there before the listener runs. A decoded body with code 0 goes
 * to the success listener; any other code becomes a StarbabaServerError; a missing body or any
 * exception becomes a ParseError.
 */
package com.obraren.sceneadsdk.base.net.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import b.d.a.a_2;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpRequester {

    protected static final String TAG = a_2.a("");
    /**
     * Built on the first getClient call and then reused for every request.
     */
    private static OkHttpClient client;

    /**
     * Logs nothing unless logging is enabled. It logs the method, URL, request JSON (empty string
     * when null), header string and the exception message.
     */
    private static void logFailure(@NonNull Call call, String header, JSONObject json, Exception e) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, a_2.a(""));
            LogUtils.logv(TAG, a_2.a(""));
            Request request = call.request();
            LogUtils.logv(TAG, a_2.a("") + request.method());
            LogUtils.logv(TAG, a_2.a("") + request.url());
            LogUtils.logv(TAG, a_2.a("") + (json == null ? "" : json.toString()));
            LogUtils.logv(TAG, a_2.a("") + header);
            LogUtils.logv(TAG, a_2.a("") + e.getMessage());
            LogUtils.logv(TAG, a_2.a(""));
        }
    }

    /**
     * Same layout as logFailure, but it ends with the parsed response JSON instead of an exception
     * message.
     */
    private static void logSuccess(@NonNull Call call, String header, JSONObject json, JSONObject responseJson) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, a_2.a(""));
            LogUtils.logv(TAG, a_2.a(""));
            Request request = call.request();
            LogUtils.logv(TAG, a_2.a("") + request.method());
            LogUtils.logv(TAG, a_2.a("") + request.url());
            LogUtils.logv(TAG, a_2.a("") + (json == null ? "" : json.toString()));
            LogUtils.logv(TAG, a_2.a("") + header);
            LogUtils.logv(TAG, a_2.a("") + responseJson);
            LogUtils.logv(TAG, a_2.a(""));
        }
    }

    public static OkHttpClient getClient() {
        if (OkHttpRequester.client == null) {
            // Only the connect timeout is set, to 30 s; read and write timeouts keep OkHttp
            // defaults. Each call gets an OkHttpEventListener.
            OkHttpRequester.client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(OkHttpEventListener.factory())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return OkHttpRequester.client;
    }

    /**
     * 发起请求，json 不为 null 时以 POST 方式提交
     *
     * @param context    上下文
     * @param requestUrl 请求地址
     * @param json       参数，包装后编码为请求体
     * @param listener   响应回调
     * @param errListen  异常回调
     */
    public static void postRequest(final Context context, final String requestUrl, final JSONObject json, final com.android.volley.Response.Listener<JSONObject> listener, final com.android.volley.Response.ErrorListener errListen) {

        final JSONObject headerJson = NetSeverUtils.getHeaderJson(context);
        try {
            // The timestamp is put before signing, so the signature covers it. If a put throws,
            // the request still goes out with whatever fields were added.
            headerJson.put(a_2.a(""), System.currentTimeMillis());
            headerJson.put(a_2.a(""), EncodeUtils.sign(headerJson));
        } catch (JSONException ignore) {
        }
        // 请求地址
        final String url = requestUrl;
        // Serialized once and reused both as the header value and in the logs.
        String header = headerJson.toString();
        String headerName = a_2.a("");
        Headers.Builder headerBuilder = new Headers.Builder();
        // addUnsafeNonAscii accepts non-ASCII characters in the value, which OkHttp's plain add
        // would reject with an IllegalArgumentException.
        headerBuilder.addUnsafeNonAscii(headerName, header);
        Headers headers = headerBuilder.build();
        // Request.Builder defaults to GET, so a null json sends a GET with no body.
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .headers(headers);

        if (json != null) {
            // The caller's json is wrapped under a single key. If the put fails, the wrapper stays
            // an empty object and is still sent.
            JSONObject outJson = new JSONObject();
            try {
                outJson.put(a_2.a(""), json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String typeString = a_2.a("");
            MediaType mediaType = MediaType.parse(typeString);
            // The body is the encoded form of the wrapper string, not raw JSON.
            RequestBody requestBody = RequestBody.create(mediaType, EncodeUtils.encode(outJson.toString()));
            requestBuilder.post(requestBody);
        }

        Request request = requestBuilder.build();


        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // With no errListen, a transport failure is dropped, and not even logged, because
                // logging happens inside handleFailure.
                if (errListen != null) {
                    ThreadUtils.runOnMain(() -> handleFailure(call, header, json, e, errListen));
                }
            }

            private static void handleFailure(Call call, String header, JSONObject json, IOException e, com.android.volley.Response.ErrorListener errListen) {
                // 请求失败也会进入该回调
                logFailure(call, header, json, e);
                // Only the exception message is passed on, not the IOException itself.
                errListen.onErrorResponse(new VolleyError(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {

                        // The HTTP status is not checked; the outcome depends only on the decoded
                        // body. Decoding, parsing or reading errors fall through to the catch
                        // below.
                        String result = EncodeUtils.decode(responseBody.string());
                        JSONObject jsonObj = new JSONObject(result);
                        // optInt returns 0 when the key is missing or not numeric, so a body
                        // without that field is treated as success.
                        int code = jsonObj.optInt(a_2.a(""));
                        if (code == 0) {
                            if (listener != null) {
                                ThreadUtils.runOnMain(() -> handleSuccess(call, header, json, jsonObj, listener));
                            }
                        } else {
                            // 服务器错误
                            String message = jsonObj.optString(a_2.a(""));
                            StarbabaServerError error = new StarbabaServerError();
                            error.setErrorCode(code);
                            error.setMessage(message);

                            if (errListen != null) {
                                ThreadUtils.runOnMain(() -> handleServerError(call, header, json, jsonObj, errListen, error));
                            }
                        }
                    } else {
                        // 数据退回了整个数据body为null, 返回解析异常
                        NullPointerException e = new NullPointerException(a_2.a(""));
                        VolleyError err = new ParseError(e);
                        err.setStackTrace(e.getStackTrace());
                        if (errListen != null) {
                            ThreadUtils.runOnMain(() -> handleNullBody(call, header, json, e, errListen, err));
                        }
                    }
                } catch (Exception e1) {
                    if (LogUtils.isLogEnable()) {
                        e1.printStackTrace();
                    }
                    // The stack trace is copied so the ParseError points at where the original
                    // exception was thrown.
                    VolleyError err = new ParseError(e1);
                    err.setStackTrace(e1.getStackTrace());
                    if (errListen != null) {
                        ThreadUtils.runOnMain(() -> handleException(call, header, json, e1, errListen, err));
                    }

                }
            }

            private static void handleSuccess(Call call, String header, JSONObject json, JSONObject jsonObj, com.android.volley.Response.Listener<JSONObject> listener) {
                logSuccess(call, header, json, jsonObj);
                // optJSONObject returns null when the key is missing or not an object, so the
                // listener can receive null even on success.
                listener.onResponse(jsonObj.optJSONObject(a_2.a("")));
            }

            private static void handleServerError(Call call, String header, JSONObject json, JSONObject jsonObj, com.android.volley.Response.ErrorListener errListen, StarbabaServerError error) {
                // Logged as a success because the exchange completed and the body was parsed; only
                // the application code was nonzero.
                logSuccess(call, header, json, jsonObj);
                errListen.onErrorResponse(error);
            }

            private static void handleNullBody(Call call, String header, JSONObject json, NullPointerException e, com.android.volley.Response.ErrorListener errListen, VolleyError err) {
                logFailure(call, header, json, e);
                errListen.onErrorResponse(err);
            }

            private static void handleException(Call call, String header, JSONObject json, Exception e1, com.android.volley.Response.ErrorListener errListen, VolleyError err) {
                logFailure(call, header, json, e1);
                errListen.onErrorResponse(err);
            }
        });
    }

}
