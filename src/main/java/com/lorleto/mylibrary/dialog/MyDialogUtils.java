/*
 * Shows a two-button confirm dialog and passes each button press to a listener supplied by the
 * caller, which is held in a static field. creatDialog stores both the listener and the built
 * dialog in statics. The button callbacks and the three interface overrides therefore always act
 * on the listener of the most recently shown dialog. The overrides need creatDialog to have run
 * first, since they read that same static listener.
 */
package com.lorleto.mylibrary.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorleto.mylibrary.R;
import com.lorleto.mylibrary.dialog.listeren.ISimpleDialogListener;
import com.lorleto.mylibrary.utils.ISFastClickButtonUtils;

public class MyDialogUtils implements ISimpleDialogListener {
    private static final int BTN_DIALOG_TITLE = 1011;
    /**
     * 定义一个接口，不给其实现。
     */
    public interface OnDialogClickItenListener {
        void onSure();

        void onCancel();
    }

    private FragmentActivity ctx;
    /**
     * Shared by every instance and overwritten on each accepted creatDialog call; it stays null
     * until the first one.
     */
    private static OnDialogClickItenListener listeners;
    private static MaterialDialog builder;

    public static void creatDialog(Context mContext ,String msg, OnDialogClickItenListener listen){
        // A call within 32 * 101 = 3232 ms of the previous one (the interval given to
        // isFastDoubleClick) returns at once, so no dialog is shown and the stored listener is kept.
        if (ISFastClickButtonUtils.isFastDoubleClick(32 * 101)){
            return;
        }
        listeners = listen;
        // Tapping outside does not dismiss the dialog. Each button calls the listener first and
        // then dismisses through the static field.
        builder = new MaterialDialog.Builder(mContext)
                .title("提示")
                .content(msg)
                .negativeText("取消")
                .negativeColorRes(R.color.main_text999)
                .positiveText("确定")
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        listeners.onSure();
                        builder.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        listeners.onCancel();
                        builder.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        listeners.onSure();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        listeners.onCancel();
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
