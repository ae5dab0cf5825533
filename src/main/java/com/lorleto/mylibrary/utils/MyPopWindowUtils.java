/*
 * Builds and shows a full-screen popup from the popup_listup layout, dropped down from the given
 * view.
 */
package com.lorleto.mylibrary.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorleto.mylibrary.R;
import com.lorleto.mylibrary.popwindow.CommonPopupWindow;

public class MyPopWindowUtils {

    public static CommonPopupWindow createpop(Activity ctx, View view) {
        CommonPopupWindow popupWindow = null;
        if (null != popupWindow && popupWindow.isShowing()) {
            return null;
        }
        popupWindow = new CommonPopupWindow.Builder(ctx).setView(R.layout.popup_listup)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener((CommonPopupWindow.ViewInterface)ctx)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(false)//外面是否可触摸  设置为false 则实际上点击外部也不消失
                .create();
        // Anchors the popup below the given view; the returned window lets the caller dismiss it
        // later.
        popupWindow.showAsDropDown(view);
        return  popupWindow;
    }
}
