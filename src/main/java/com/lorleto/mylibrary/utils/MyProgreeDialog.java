/*
 * Small untitled modal Dialog whose content is the dialog_my_progress layout.
 */
package com.lorleto.mylibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.lorleto.mylibrary.R;

/**
 * 上传时的小型模态进度框（转圈 + “上传中...”）。
 */
public class MyProgreeDialog extends Dialog {

    public MyProgreeDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_progress);
    }
}
