/*
 * Shows short toasts that use the toast_view layout and are placed at the center, top or bottom of
 * the screen. Each static helper creates an instance. The constructor inflates the layout, sets
 * the text, cancels the previous toast and replaces the single static Toast. setGravity and show
 * then act on that shared Toast. Off the main thread each step is posted with runOnUiThread, and
 * posted steps run in order, so the new Toast exists before gravity and show reach it. This path
 * needs the context to be an Activity.
 */
package com.quamero.ouxunmode.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quamero.ouxunmode.R;
import com.lorleto.mylibrary.utils.MyPublic;

public class MyToastView {

    /**
     * One toast shared by all instances; each new message cancels the one on screen, so rapid
     * calls replace each other instead of queueing.
     */
    public static Toast toast;

    private View view;
    /**
     * Used for the main-thread checks, the Activity cast and creating the Toast.
     */
    private final Context context;

    public MyToastView(Context context, final Object text) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;
        view = inflater.inflate(R.layout.toast_view, null);
        final TextView t = (TextView) view.findViewById(R.id.toast_text);
        settoast(t, text);
    }

    public void setGravity(final int gravity, final int xOffset, final int yOffset) {
        if (MyPublic.isMainThread(context)) {
            toast.setGravity(gravity, xOffset, yOffset);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast.setGravity(gravity, xOffset, yOffset);
                }
            });
        }
    }

    /***
     *
     * @param context
     * @param nor 文本
     */
    public static void setCenter(Context context, Object nor) {
        MyToastView toast = new MyToastView(context, nor);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show(context);
    }

    /***
     * @param context
     * @param nor
     */
    public static void setTop(Context context, String nor) {
        MyToastView toast = new MyToastView(context, nor);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show(context);
    }

    public static void setBottom(Context context, String nor) {
        MyToastView toast = new MyToastView(context, nor);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show(context);
    }

    private void settoast(final TextView t, final Object text) {
        if (MyPublic.isMainThread(context)) {
            // String.valueOf accepts any object: a number shows its digits and null shows "null".
            t.setText(String.valueOf(text));
            if (toast != null) {
                toast.cancel();
            }
            // A fresh Toast is needed for each message because the old one has just been
            // cancelled; the inflated view is attached to it.
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);

        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    t.setText(String.valueOf(text));
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = new Toast(context);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                }
            });

        }

    }

    /**
     * Shows the shared toast, which is the most recently created one and not always the one this
     * instance built.
     */
    public void show(Context context) {
        if (MyPublic.isMainThread(context)) {
            toast.show();
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        }
    }

    /**
     * Hides whichever toast was created last, from any instance.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();

        }
    }
}
