/*
 * Base HTTP callback that parses each response body with Gson into BaseInfo<T>, taking T from the
 * subclass's type argument. It shows the activity's progress dialog from inProgress until onAfter
 * removes it.
 */
package com.evtaria.chashangtong.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class BaseCallBack<T>  extends Callback<BaseInfo<T>> {
    private BaseActivity mActivity;

    public BaseCallBack(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }
    @Override
    public void inProgress(float progress, long total, int id) {
        mActivity.showProgressDialog("");
    }

    @Override
    public void onAfter(int id) {
        mActivity.removeProgressDialog();
    }

    @Override
    public BaseInfo<T> parseNetworkResponse(Response response, int id) throws Exception {
        String s=response.body().string();
        Gson gson = new Gson();
        // T as the subclass gives it (new BaseCallBack<Foo>(this){...}), so the content is parsed as a Foo.
        Type t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return gson.fromJson(s,TypeToken.getParameterized(BaseInfo.class, t).getType());
    }

}
