/*
 * Horizontal progress dialog updated from messages posted to handler, which is bound to the main
 * looper, so download code on another thread can report progress without touching the dialog
 * directly.
 */
package com.quamero.ouxunmode.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 下载进度框；向 handler 发送 Bundle 中的 float "data"（0..1）更新进度
 */
public class SuccinctProgress {

    public ProgressDialog pd;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // getFloat returns 0 when "data" is missing. Example: 0.374 rounds to 37 out of the
            // maximum 100.
            float fraction = msg.getData().getFloat("data");
            // Messages sent before showSuccinctProgress are ignored because pd is still null.
            if (pd != null) {
                pd.setProgress(Math.round(fraction * 100));
            }
        }
    };

    public void showSuccinctProgress(Context context, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        // Each call creates a new dialog and replaces pd, so dismiss only reaches the latest one.
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setTitle("正在下载");
        pd.setMax(100);
        pd.setCancelable(isCancelable);
        pd.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        pd.show();
    }

    public void dismiss() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
