/*
 * Full-screen launch screen that checks for an update before moving on. The current version code
 * is sent to the server. A non-empty download URL in the reply opens a dialog that cannot be
 * closed by touching outside it; confirm starts the APK download and back exits the app. With no
 * URL, or when the request fails, a two-second timer opens MainActivity unless the activity is
 * finishing. Storage write permission is requested at the same time, and denying it closes this
 * screen.
 */
package com.quamero.ouxunmode.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.Retrofithttp.HttpClientApi;
import com.quamero.ouxunmode.Retrofithttp.HttpParamsHelper;
import com.quamero.ouxunmode.Retrofithttp.MyRetrofitCallBack;
import com.quamero.ouxunmode.base.BaseActivity;
import com.quamero.ouxunmode.info.UpdateInfo;
import com.quamero.ouxunmode.utils.DownApkUtils;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.APKVersionCodeUtils;
import com.lorleto.mylibrary.utils.MyActivityStackUtils;
import com.lorleto.mylibrary.utils.MyEmptyUtils;

import retrofit2.Response;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.start_image)
    ImageView startImage;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // Called from onCreate, so the check, and then the timer or the dialog, run once per
        // creation of this activity.
        checkUpdate();

    }


    @Override
    public void initHeaderLayout() {
        //去除头部
    }

    //检查更新
    private void checkUpdate() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is handled in onRequestPermissionsResult; the request does not delay
            // the update check.
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        //获取当前版本号
        int versionCode = APKVersionCodeUtils.getVersionCode(mContext);

        //http请求检查版本更新，参数：版本号
        HttpClientApi.getCommonClientApi().getcheckUpdate(HttpParamsHelper.getcheckUpdate("" + versionCode)).enqueue(new MyRetrofitCallBack<RetrofitBaseCall<UpdateInfo>>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall<UpdateInfo>> data) {
                //获取下载路径，空则为最新版本
                if (MyEmptyUtils.isNotEmpty(data.body().getData().getVerUrl())) {
                    // No timer starts on this path, so startup waits on the dialog until the user
                    // confirms or presses back.
                    showUpdateDialog(data.body().getData().getVerUrl());
                } else initTime();
            }

            @Override
            public void onFail(String msg) {
                // A failed check still moves on, so a network error does not block startup.
                initTime();
            }
        });
    }

    /**
     * Set from show() so the confirm callback and the key listener can dismiss the dialog; it is
     * null until a dialog is shown.
     */
    private MaterialDialog builder;

    //显示更新提示框
    private void showUpdateDialog(final String content) {
        // The reply can arrive after the screen starts closing; in that case no dialog is built.
        if (!isFinishing())
            builder = new MaterialDialog.Builder(mContext)
                    .title("提示")
                    .content("发现了新的版本,为了您更好的体验,请点击确定进行更新")
                    .positiveText("确定")
                    .canceledOnTouchOutside(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Closed before downloading; nothing after this starts the timer, so
                            // the app stays on this screen.
                            builder.dismiss();
                            //下载新版本
                            DownApkUtils utils = new DownApkUtils();
                            utils.downApk(mContext, content);
                        }
                    })
                    .keyListener(keylistener)
                    .show();
    }

    //更新提示框中按返回键则退出应用
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Reacts only to back with a repeat count of 0, so holding the key does not run this
            // again. Other keys return false and get the dialog's default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (builder != null) {
                    // Checks for null and for showing before dismissing, so the call is skipped
                    // when no dialog is up.
                    if (builder.isShowing()) builder.dismiss();
                }
                Toast.makeText(mContext, "为了您更好的体验，请更新版本", Toast.LENGTH_SHORT).show();
                // Back exits the whole app, not just the dialog, so there is no path that skips
                // the update and continues.
                MyActivityStackUtils.getInstance().exitApp();
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only an explicit denial finishes the screen; an empty result array leaves it
                // open.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "拒绝权限将无法使用程序", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }


    private void initTime() {
        // Cancels any earlier timer so that at most one countdown can open MainActivity.
        if (timer != null) timer.cancel();
        // 2000 ms in total with 1000 ms ticks; the ticks only watch for closing, and the move to
        // MainActivity happens in onFinish.
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stops the countdown early if the screen is closing, so onFinish does not
                // navigate.
                if (isFinishing()) {
                    timer.cancel();
                }
            }

            @Override
            public void onFinish() {
                // A second guard covers the screen starting to close between the last tick and the
                // end of the countdown.
                if (!isFinishing())
                    gotoActivity(MainActivity.class, true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so a pending countdown cannot open MainActivity after this activity is
        // destroyed.
        if (timer != null) timer.cancel();

    }
}
