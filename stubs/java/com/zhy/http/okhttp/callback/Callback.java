package com.zhy.http.okhttp.callback;

// Stand-in for the okhttputils library (not served by any registry): only the members this app
// calls, done on OkHttp.

import okhttp3.Call;
import okhttp3.Response;

/** Result of a request: parseResponse runs on the worker thread, the rest on the main thread. */
public abstract class Callback<T> {

    /** Turns a 2xx response into T (worker thread). */
    public abstract T parseResponse(Response response, int id) throws Exception;

    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
