package com.zhy.http.okhttp.callback;

// Stand-in for the okhttputils library (not served by any registry): only the members this app
// calls, done on OkHttp.

import okhttp3.Response;

/** Delivers the response body as a string. */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
