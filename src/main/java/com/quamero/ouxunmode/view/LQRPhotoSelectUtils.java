/*
 * Starts the camera or gallery from the given Activity and turns the result into a local file
 * handed to PhotoSelectListener. takePhoto stores the target file and URI in fields that
 * attachToActivityForResult reads later, so the Activity must forward its onActivityResult to that
 * method on the same instance. A gallery pick is copied into a new file in the app's external
 * "photo" directory before the callback runs.
 */
package com.quamero.ouxunmode.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册选图，结果在 attachToActivityForResult 中回调
 */
public class LQRPhotoSelectUtils {

    /**
     * Request codes matched in attachToActivityForResult; the host must not reuse them for its own
     * requests.
     */
    public static final int REQ_TAKE_PHOTO = 10001;
    public static final int REQ_SELECT_PHOTO = 10002;
    private static final String AUTHORITY = "com.quamero.ouxunmode.fileProvider";

    private final Activity mActivity;
    private final PhotoSelectListener mListener;
    private final boolean mNeedCrop;
    private File mOutputFile;
    private Uri mOutputUri;

    public LQRPhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean needCrop) {
        mActivity = activity;
        mListener = listener;
        mNeedCrop = needCrop;
    }

    public void takePhoto() {
        mOutputFile = newPhotoFile();
        if (Build.VERSION.SDK_INT >= 24) {
            mOutputUri = FileProvider.getUriForFile(mActivity, AUTHORITY, mOutputFile);
        } else {
            mOutputUri = Uri.fromFile(mOutputFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
        // Grants the camera app write access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, REQ_SELECT_PHOTO);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results produce no callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQ_TAKE_PHOTO) {
            // mOutputFile is null if takePhoto was never called on this instance.
            if (mOutputFile != null) {
                mListener.onFinish(mOutputFile, mOutputUri);
            }
        } else if (requestCode == REQ_SELECT_PHOTO && data != null && data.getData() != null) {
            // The callback receives the copied file together with the originally picked URI, not a
            // URI for the copy.
            Uri uri = data.getData();
            File file = newPhotoFile();
            // 把选中的图片复制到本地文件
            try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks until read returns -1; try-with-resources closes both
                // streams.
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                // A failed copy returns without calling the listener.
                e.printStackTrace();
                return;
            }
            mListener.onFinish(file, uri);
        }
    }

    private File newPhotoFile() {
        File dir = mActivity.getExternalFilesDir("photo");
        if (dir != null) {
            dir.mkdirs();
        }
        // File name is photo_ plus the current time in milliseconds, with a .jpg suffix.
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }
}
