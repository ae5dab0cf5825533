/*
 * Builds the Retrofit service that every screen uses for the shop server. getCommonClientApi wires
 * a Gson converter and the OkHttpClient from genericClient into a Retrofit instance, then returns
 * the MyHttpService proxy. Each call builds a new Retrofit and a new OkHttpClient, and nothing is
 * cached between calls.
 */
package com.quamero.ouxunmode.Retrofithttp;

import com.quamero.ouxunmode.base.BaseApplication;
import com.lorleto.mylibrary.retrofit.NetworkInterceptor;
import com.lorleto.mylibrary.utils.MytimeUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientApi {
    public static MyHttpService getCommonClientApi(){
        Retrofit.Builder builder = new Retrofit.Builder()
                // 服务器地址可由系统属性 shop.baseUrl 指向本机的服务器
                .baseUrl(System.getProperty("shop.baseUrl", "https://www.shopserver.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(genericClient());
        Retrofit retrofit = builder.build();
        return retrofit.create(MyHttpService.class);
    }
    public static OkHttpClient genericClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addNetworkInterceptor(new NetworkInterceptor(BaseApplication.getInstance()))
                  .addInterceptor(new Interceptor() {
                      @Override
                      public Response intercept(Chain chain) throws IOException {
                          String timeDescription = MytimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                          Request original = chain.request();
                          Request.Builder requestBuilder = original.newBuilder();
                          // header() replaces any header of the same name rather than adding a
                          // second one. Method and body are copied so that GET and POST requests
                          // keep their verb and payload.
                          requestBuilder.header("time", timeDescription)
                                  .header("userId", "")
                                  .header("from", "android")
                                  .method(original.method(), original.body());
                          Request request = requestBuilder.build();
                          return chain.proceed(request);
                      }
                  });
        return httpClient.build();
    }
}
