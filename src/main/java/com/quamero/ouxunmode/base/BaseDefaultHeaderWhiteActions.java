/*
 * Click listener that finishes the Activity it was built with;
 * BaseWhiteHeaderView.setHeaderActions can attach it to the header's back area.
 */
package com.quamero.ouxunmode.base;

import android.app.Activity;
import android.view.View;

/**
 * 白色头部的默认动作：点击返回关闭当前页面
 */
public class BaseDefaultHeaderWhiteActions implements View.OnClickListener {
    private Activity activity;

    public BaseDefaultHeaderWhiteActions(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
