/*
 * Settings screen that shows the cache size and the app version name, and handles four taps: open
 * password reset, clear the cache, check for updates, and log out. The update check asks for
 * storage write permission, then sends the current version code to the server. A non-empty
 * download URL in the reply opens a dialog whose confirm button starts the APK download through
 * DownApkUtils; otherwise a "latest version" toast appears. Logging out removes the stored token
 * and posts a USERINFO event before opening the login screen. Denying the permission closes this
 * screen.
 */
package com.quamero.ouxunmode.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.Retrofithttp.HttpClientApi;
import com.quamero.ouxunmode.Retrofithttp.HttpParamsHelper;
import com.quamero.ouxunmode.Retrofithttp.MyRetrofitCallBack;
import com.quamero.ouxunmode.base.BaseActivity;
import com.quamero.ouxunmode.base.BaseDefaultHeaderWhiteActions;
import com.quamero.ouxunmode.base.BaseWhiteHeaderView;
import com.quamero.ouxunmode.event.MyEvent;
import com.quamero.ouxunmode.event.MyEventBusUtil;
import com.quamero.ouxunmode.event.MyEventCode;
import com.quamero.ouxunmode.info.UpdateInfo;
import com.quamero.ouxunmode.utils.DownApkUtils;
import com.quamero.ouxunmode.utils.MyToastView;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.APKVersionCodeUtils;
import com.lorleto.mylibrary.utils.MyDataCleanManager;
import com.lorleto.mylibrary.utils.MyEmptyUtils;

import retrofit2.Response;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_setting_clear)
    TextView tv_setting_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The size is read once here and is refreshed only after a clear.
        tv_setting_clear.setText(MyDataCleanManager.getTotalCacheSize(mContext));

        //获取版本名称
        String verName = APKVersionCodeUtils.getVerName(mContext);
        //设置给版本名称
        tv_version.setText(verName);

    }

    @Override
    public void initHeaderLayout() {
        BaseWhiteHeaderView mHeader = new BaseWhiteHeaderView(this);
        mHeader.setTitleText("设置");
        mHeader.setHeaderActions(new BaseDefaultHeaderWhiteActions(this));
        setHeaderLayout(mHeader);
    }

    @OnClick({R.id.my_lin_setting
            ,R.id.lin_setting_clear
            ,R.id.lin_setting_version
            ,R.id.tv_setting_login
            })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_lin_setting://重置密码
              // This call passes false, while logout here and a successful reset pass true.
              gotoActivity(ResetPwdActivity.class,false);
                break;
            case R.id.lin_setting_clear://清理缓存
                MyDataCleanManager.clearAllCache(mContext);
                // The size is recomputed after clearing, so the label shows what remains rather
                // than the old size.
                tv_setting_clear.setText(MyDataCleanManager.getTotalCacheSize(mContext));
                MyToastView.setCenter(mContext, "已清理完毕");
                break;
            case R.id.lin_setting_version://检查版本
                checkUpdate();
                break;
            case R.id.tv_setting_login://退出
                // The token is removed before the event is posted, so USERINFO listeners run after
                // the login is gone.
                SPUtils.getIns(mContext).removeKey(SPkeyUtils.TOKEN);
                MyEventBusUtil.sendEvent(new MyEvent<>(MyEventCode.USERINFO));
                MyToastView.setCenter(mContext, "退出成功请重新登录");
                gotoActivity(LoginActivity.class, true);
                break;
        }
    }

    //检查版本更新
    private void checkUpdate() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 matches the case in onRequestPermissionsResult. The request does not
            // block, so the version check below runs at once whatever the user answers.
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
                    showUpdateDialog(data.body().getData().getVerUrl());
                } else {
                    MyToastView.setCenter(mContext, "已是最新的版本");
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Holds the shown dialog so the confirm callback can dismiss it. It is assigned from show(),
     * which returns before any tap can happen.
     */
    private MaterialDialog builder;

    //显示更新提示框
    private void showUpdateDialog(final String content) {
        // No dialog is built if the screen is already closing when the reply arrives. Unlike the
        // launch screen, this dialog can be closed by touching outside it.
        if (!isFinishing())
            builder = new MaterialDialog.Builder(mContext)
                    .title("提示")
                    .content("发现了新的版本,为了您更好的体验,请点击确定进行更新")
                    .positiveText("确定")
                    .canceledOnTouchOutside(true)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The dialog is dismissed before the download starts, so it does not
                            // stay on screen over it.
                            builder.dismiss();
                            //下载新版本
                            DownApkUtils utils = new DownApkUtils();
                            utils.downApk(mContext, content);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })


                    .show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only an explicit denial finishes the screen; an empty result array leaves it
                // open.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "拒绝权限将无法使用程序", Toast.LENGTH_SHORT).show();
                    // This closes only the settings screen, not the whole app.
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
