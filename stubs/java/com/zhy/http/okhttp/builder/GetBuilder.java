package com.zhy.http.okhttp.builder;

// Stand-in for the okhttputils library (not served by any registry): only the members this app
// calls, done on OkHttp.

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/** Collects a GET request's url and headers. */
public class GetBuilder {

    private final Request.Builder request = new Request.Builder().get();

    public GetBuilder url(String url) {
        request.url(url);
        return this;
    }

    public GetBuilder addHeader(String name, String value) {
        request.addHeader(name, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(request.build());
    }
}
