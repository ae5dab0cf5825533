/*
 * Click callback for popup list rows: the clicked view and its adapter position.
 */
package com.lorleto.mylibrary.popwindow;

import android.view.View;

/**
 * 弹窗列表条目点击回调。
 */
public interface MypopwindowOnclickListener {
    void onItemClick(View view, int position);
}
