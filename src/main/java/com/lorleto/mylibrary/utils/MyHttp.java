/*
 * Sends a GET request through OkHttpUtils after a connectivity check and passes the text response
 * or the error on to an HttpCallBack.
 */
package com.lorleto.mylibrary.utils;

import android.content.Context;
import android.widget.Toast;

import com.lorleto.mylibrary.httpcallback.HttpCallBack;
import com.lorleto.mylibrary.httpcallback.OkHttpCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.Call;

public class MyHttp {
    public static void getHttp(Context context, String url, final HttpCallBack callBack) {
        // Without a network the user sees a short toast and the callback is never invoked.
        if (MyNetUtils.isNetworkConnected(context)) {
            GetBuilder builder = OkHttpUtils.get().url(url);
            builder.addHeader("Content-Type","application/json");
            builder.addHeader("charset","utf-8");
            // Runs asynchronously; onLoading on the callback is never called from here.
            builder. build().execute(new OkHttpCallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                     // onFailure receives the request id and the exception's message.
                     callBack.onFailure(id, e.getMessage());
                }
                @Override
                public void onResponse(String response, int id) {
                    // The raw response body is passed on unchanged.
                    callBack.onSuccess(response);

                }
            });
        } else {
            Toast.makeText(context, "网络连接失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
