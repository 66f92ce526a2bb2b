/*
 * Wraps one shared OkHttpClient for the app's network calls. post() sends a JSON body and runs the
 * callback's validate and parse steps on an OkHttp worker thread. It then posts the result or the
 * error to the main thread through one Handler bound to the main looper. uploadPhoto() sends a
 * multipart image and reports its progress as Handler messages instead. A cached thread pool in
 * the same instance runs unrelated background work through addTask().
 */
package com.evtaria.chashangtong.http;

import android.os.Handler;
import android.os.Looper;

import com.evtaria.chashangtong.base.BaseApplication;
import com.evtaria.chashangtong.utils.NetUtil;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Single HTTP client of the app. post() drives a okhttputils style Callback: onBefore on the
 * calling thread, validate/parse on an okhttp worker, onResponse/onError then onAfter on the
 * main looper. uploadPhoto() reports through NetHandler messages 1000..1004.
 */
public class OkHttpUtil {
    /**
     * Content type of every post() body; it declares UTF-8 so the server decodes the JSON text as
     * such.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType JPEG = MediaType.parse("image/jpeg");
    /**
     * Request id passed to every Callback method; this class uses one constant and never tells
     * requests apart by id.
     */
    private static final int ID = 0;
    private static OkHttpUtil instance;

    private OkHttpClient client;
    private Handler mainHandler;
    // 缓存线程池：任务可能在 Glide 的 get() 里等待图片
    private ExecutorService taskPool;

    private OkHttpUtil() {
        client = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
        taskPool = Executors.newCachedThreadPool();
    }

    /**
     * synchronized so two threads calling at once cannot build two clients; later calls return the
     * same instance.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /**
     * POST params as a JSON body to url.
     */
    public <T> void post(String url, JSONObject params, final Callback<T> callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, params.toString()))
                .build();
        // onBefore runs synchronously on the caller's thread before enqueue, so it always precedes
        // onResponse or onError.
        callback.onBefore(request, ID);
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A false result is reported as an IOException carrying the status code, for
                    // example 500, and parsing is skipped.
                    if (!callback.validateReponse(response, ID)) {
                        sendError(call, new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    T result = callback.parseNetworkResponse(response, ID);
                    sendSuccess(result, callback);
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    // The body is closed on every path to release the connection, so
                    // parseNetworkResponse must finish reading it before it returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * Both helpers post to the main looper so callbacks can touch views. onAfter always follows
     * onError or onResponse, which lets a caller end its loading state in one place.
     */
    private <T> void sendError(final Call call, final Exception e, final Callback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
                callback.onAfter(ID);
            }
        });
    }

    private <T> void sendSuccess(final T result, final Callback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, ID);
                callback.onAfter(ID);
            }
        });
    }

    /**
     * Upload one JPEG to NetAddress.UPLOAD_PIC as multipart part "file" (head.jpg).
     * 1000 无网络, 1001 开始, 1002 成功 (obj = body), 1003 失败, 1004 结束.
     */
    public void uploadPhoto(byte[] jpeg, final NetHandler handler) {
        // With no connection only 1000 is sent, with no 1001 or 1004 after it, so a handler that
        // waits for 1004 must also treat 1000 as an end.
        if (!NetUtil.isConnected(BaseApplication.getInstance())) {
            handler.sendEmptyMessage(1000);
            return;
        }
        handler.sendEmptyMessage(1001);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "head.jpg", RequestBody.create(JPEG, jpeg))
                .build();
        Request request = new Request.Builder()
                .url(NetAddress.UPLOAD_PIC)
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure sends 1003 and then 1004; every path after 1001 ends with exactly one
                // 1004.
                handler.sendEmptyMessage(1003);
                handler.sendEmptyMessage(1004);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is read as a string here, on the worker thread, before the
                        // finally block closes the response.
                        handler.sendMessage(handler.obtainMessage(1002, response.body().string()));
                    } else {
                        handler.sendEmptyMessage(1003);
                    }
                } catch (IOException e) {
                    handler.sendEmptyMessage(1003);
                } finally {
                    response.close();
                    handler.sendEmptyMessage(1004);
                }
            }
        });
    }

    /**
     * Run r on a background thread.
     */
    public void addTask(Runnable r) {
        // A cached pool creates threads as needed, so a task that blocks does not hold up other
        // tasks.
        taskPool.execute(r);
    }
}
