/*
 * A base Retrofit callback that turns the server's status codes and network exceptions into two
 * abstract hooks, onSuccess and onFail, and shows a toast for most failures. A subclass is created
 * for each request with a Context, which is used for toasts, preferences and starting the login
 * screen.
 */
package com.quamero.ouxunmode.Retrofithttp;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quamero.ouxunmode.activity.LoginActivity;
import com.quamero.ouxunmode.utils.MyToastView;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyRetrofitCallBack<T extends RetrofitBaseCall> implements Callback<T> {
    private Context mcontext;
    public MyRetrofitCallBack(Context context) {
        this.mcontext=context;
    }
    public abstract void onSuccess(Response<T> response);
    public abstract void onFail(String errorMsg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A non-2xx HTTP response calls onFail with the status line's message.
        if (response.isSuccessful()) {
            // Status 20006 clears the stored token and sends the user to LoginActivity. Neither
            // onSuccess nor onFail runs in that case, so a screen waiting on the result gets no
            // callback.
            if (response.body().getStatus() == 20006) {
               resetLogin();
            } else if (response.body().getStatus() == 10000) {
                onSuccess(response);
            } else {
                // Any other status goes to onFail with the server's message and is also toasted.
                // Exceptions thrown here, including those from a subclass's onFail, are swallowed.
                try {
                    onFail(response.body().getErrorMessage());
                    Toast.makeText(mcontext,response.body().getErrorMessage(),Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        } else {
            onFail(response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof SocketTimeoutException) {
            onFail("网络超时");
            Toast.makeText(mcontext,"网络超时",Toast.LENGTH_SHORT).show();
        } else if (t instanceof UnknownHostException) {
            onFail("网络连接失败，没有找到可用网络请检查网络后重试");
            Toast.makeText(mcontext,"网络连接失败，请检查网络",Toast.LENGTH_SHORT).show();
        } else if (t instanceof RuntimeException) {
            onFail("运行错误，请检查客服");
        } else {
            onFail(t.getMessage());//传给子类重写的方法
        }
    }
    protected void resetLogin() {
        SPUtils.getIns(mcontext).removeKey(SPkeyUtils.TOKEN);
        MyToastView.setCenter(mcontext,"登录已失效,请重新登录");
        Intent intent = new Intent(mcontext, LoginActivity.class);
        mcontext.startActivity(intent);
    }
}
