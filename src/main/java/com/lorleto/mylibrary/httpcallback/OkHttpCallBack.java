package com.lorleto.mylibrary.httpcallback;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * okhttputils 的字符串回调：onError / onResponse 由使用者实现
 */
public abstract class OkHttpCallBack extends StringCallback {
}
