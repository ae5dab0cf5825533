package com.zhy.http.okhttp;

// Stand-in for the okhttputils library (not served by any registry): only the members this app
// calls, done on OkHttp.

import com.zhy.http.okhttp.builder.GetBuilder;

public class OkHttpUtils {

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
