/*
 * Sends POST requests through one shared OkHttp client and parses the JSON reply. The first
 * overload hands the raw OkHttp callback through; the second wraps it, parses the body into an
 * object on the OkHttp thread, then posts to the main thread. There, the value of repCode sends
 * the result to MyOnSuccess, to onTokenInvalid or to MyOnFailure.
 */
package com.calretor.plus.cvehicle.utils.httputil;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs PostData as a JSON body and reads the answer envelope {repCode, repMsg, repData}.
 */
public class MyHttpUtil {

    /**
     * Content type of every request body, UTF-8 encoded.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for all calls, so its connection pool and threads are shared; requests wait up to
     * 20 s to connect and 60 s per read.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * The raw answer goes to the callback, on OkHttp's thread.
     */
    public static void myHttpPost(String url, PostData data, Callback callback) {
        // The body is whatever data.toString() returns, labelled as JSON.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, data.toString())).build();
        // Asynchronous: this returns at once, and the callback later runs on an OkHttp worker
        // thread.
        client.newCall(request).enqueue(callback);
    }

    public static void myHttpPost(String url, PostData data, final MyNetCallBack callBack) {
        myHttpPost(url, data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any I/O failure, including a timeout, reaches the caller as this fixed message.
                deliver(callBack, null, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is taken whole as text first.
                String body = response.body().string();
                JsonObject envelope;
                try {
                    // Malformed JSON and valid JSON that is not an object both throw
                    // RuntimeException subclasses, and both are caught below.
                    envelope = new JsonParser().parse(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    // Includes the HTTP status. For example, an HTML error page with status 502
                    // yields "服务器异常(502)". A non-2xx reply with a JSON object body still goes on
                    // to deliver.
                    deliver(callBack, null, "服务器异常(" + response.code() + ")");
                    return;
                }
                deliver(callBack, envelope, null);
            }
        });
    }

    /**
     * A null envelope means an error text is being delivered; otherwise error is ignored and the
     * envelope is read.
     */
    private static void deliver(final MyNetCallBack callBack, final JsonObject envelope, final String error) {
        // Moves the call onto the main thread, so callbacks may touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (envelope == null) {
                    callBack.MyOnFailure(error);
                    return;
                }
                // Missing or JSON-null fields become "", so the comparisons below never see null.
                String code = text(envelope.get("repCode"));
                String msg = text(envelope.get("repMsg"));
                JsonElement repData = envelope.get("repData");
                if (RestResponseCode.SUCCESS.equals(code)) {
                    // repData is passed as its JSON text, for example {"list":[]}, or as "" when
                    // absent or null.
                    callBack.MyOnSuccess(repData == null || repData.isJsonNull() ? "" : repData.toString(), msg);
                } else if (RestResponseCode.TOKEN_FAIL.equals(code) || RestResponseCode.noeffective.equals(code)
                        || RestResponseCode.UNAUTHORIZED.equals(code)) {
                    callBack.onTokenInvalid(msg);
                } else {
                    // Any other code, including an empty one, is treated as a failure that carries
                    // repMsg.
                    callBack.MyOnFailure(msg);
                }
            }
        });
    }

    private static String text(JsonElement element) {
        // Primitives give their string form, so a numeric repCode of 200 becomes "200" and is
        // compared like a quoted value.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
