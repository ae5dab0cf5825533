/*
 * Button callbacks for a simple dialog, one for each of the positive, negative and neutral
 * buttons, each receiving the caller's requestCode.
 */
package com.lorleto.mylibrary.dialog.listeren;

/**
 * 对话框按钮回调，requestCode 区分是哪个对话框。
 */
public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
