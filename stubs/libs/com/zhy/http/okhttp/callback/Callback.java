// Stand-in for com.zhy.http.okhttp.callback.Callback (okhttputils, "int id" variant).
// Only the members the app uses; the app's http.OkHttpUtil drives it.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    // main thread, before the request is sent
    public void onBefore(Request request, int id) {
    }

    // main thread, upload/download progress
    public void inProgress(float progress, long total, int id) {
    }

    // true = go on with parseNetworkResponse
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    // background thread
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    // main thread
    public abstract void onError(Call call, Exception e, int id);

    // main thread
    public abstract void onResponse(T response, int id);

    // main thread, after onResponse/onError
    public void onAfter(int id) {
    }
}
