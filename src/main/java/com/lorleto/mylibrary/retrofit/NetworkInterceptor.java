/*
 * OkHttp interceptor that passes each request through unchanged and logs "METHOD url -> code"
 * after the response arrives. The response is returned as received.
 */
package com.lorleto.mylibrary.retrofit;

import android.content.Context;

import com.lorleto.mylibrary.utils.MyLogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络拦截器：原样放行请求，只打印地址和响应码（不做缓存、不重试）。
 */
public class NetworkInterceptor implements Interceptor {

    public NetworkInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The log line is written only after proceed returns; an IOException from proceed
        // propagates without logging.
        Response response = chain.proceed(request);
        MyLogUtils.e(request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
