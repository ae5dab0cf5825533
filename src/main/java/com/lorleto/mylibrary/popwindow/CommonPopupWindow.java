/*
 * A PopupWindow built through its Builder. create() inflates the layout, sizes the window and
 * hands the inflated view to the caller. When a level below 1 is set, create() also dims the host
 * Activity's window right away and marks the popup. Any later dismiss() resets that window's alpha
 * to 1 only for popups marked this way.
 */
package com.lorleto.mylibrary.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹窗，由 Builder 创建。设置了背景等级(小于1)时，显示期间宿主 Activity 变暗，dismiss 时恢复。
 */
public class CommonPopupWindow extends PopupWindow {
    private final Context mContext;
    /**
     * True only when create() dimmed the host window; dismiss() clears it so the alpha is reset
     * once.
     */
    private boolean mDimmed;

    private CommonPopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    @Override
    public void dismiss() {
        // The popup is dismissed first and the host window's brightness is restored after it;
        // calling dismiss twice restores it only once.
        super.dismiss();
        if (mDimmed) {
            mDimmed = false;
            setWindowAlpha(mContext, 1.0f);
        }
    }

    /**
     * Changes the whole Activity window's alpha through its layout attributes; any other kind of
     * Context is left alone.
     */
    private static void setWindowAlpha(Context context, float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width;
        private int height;
        private int animationStyle;
        private ViewInterface listener;
        /**
         * Default 1.0 means no dimming, because create() dims only when level < 1.
         */
        private float level = 1.0f;
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /** 0 表示未设置，使用 WRAP_CONTENT */
        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int style) {
            this.animationStyle = style;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        /** 背景透明度 0~1，1 为不变暗 */
        public Builder setBackGroundLevel(float level) {
            this.level = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow popup = new CommonPopupWindow(context);
            // Inflated with no parent, so the layout root's own width/height attributes are not
            // applied; the popup size comes from setWidth/setHeight below.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            popup.setContentView(view);
            // Example: setWidthAndHeight(600, 0) gives a width of 600 px and a height of
            // WRAP_CONTENT.
            popup.setWidth(width != 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
            if (animationStyle != 0) {
                popup.setAnimationStyle(animationStyle);
            }
            // Focusable so the popup takes key events such as back and can be dismissed by them.
            popup.setFocusable(true);
            // 透明背景，外部点击才能生效
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(outsideTouchable);
            // The caller gets the inflated view before the popup is shown, so it can bind child
            // views and click listeners.
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            // Dimming happens here in create(), not in showAsDropDown/showAtLocation, so a popup
            // that is created but never shown still darkens the screen until dismiss().
            if (level < 1.0f && context instanceof Activity) {
                setWindowAlpha(context, level);
                popup.mDimmed = true;
            }
            return popup;
        }
    }
}
