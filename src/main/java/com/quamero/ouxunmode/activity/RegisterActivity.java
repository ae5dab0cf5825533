/*
 * Sign-up screen: the register button is enabled only while BaseEditListener reports a match on
 * the phone, code and password fields. Requesting a code checks the phone field is non-empty,
 * starts a 60-second countdown on the code button and sends the SMS request. Registering needs the
 * agreement toggle on; on success it stores the returned token and opens MainActivity. Two boolean
 * fields record the password-visibility and agreement toggles between taps.
 */
package com.quamero.ouxunmode.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.Retrofithttp.HttpClientApi;
import com.quamero.ouxunmode.Retrofithttp.HttpParamsHelper;
import com.quamero.ouxunmode.Retrofithttp.MyRetrofitCallBack;
import com.quamero.ouxunmode.base.BaseActivity;
import com.quamero.ouxunmode.info.LoginInfo;
import com.quamero.ouxunmode.utils.MyToastView;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.quamero.ouxunmode.view.BaseEditListener;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.MyEmptyUtils;

import retrofit2.Response;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.edit_phone_regist)
    EditText edit_phone_regist;
    @BindView(R.id.edit_yzm_regist)
    EditText editYzmRegist;
    @BindView(R.id.tv_regist_code)
    TextView tv_regist_code;
    @BindView(R.id.edit_pwd_regist)
    EditText editPwdRegist;
    @BindView(R.id.img_regist_eye)
    ImageView img_regist_eye;
    @BindView(R.id.btn_login_regist)
    Button btnLoginRegist;
    @BindView(R.id.img_regist_hint)
    ImageView img_regist_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window resizes when the keyboard opens, keeping the
        // fields in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initHeaderLayout() {
    }

    private void initView() {
        // The agreement starts checked, to match ISFIRSTHINT starting true.
        img_regist_hint.setImageResource(R.drawable.regist_select);
        // The same listener watches all three fields; whether they match is decided inside
        // BaseEditListener.
        BaseEditListener.getInstance()
                .addListener(edit_phone_regist)
                .addListener(editPwdRegist)
                .addListener(editYzmRegist)
                .setOnEditChangeListener(new BaseEditListener.onEditChangeListener() {
                    @Override
                    public void onTextChange(boolean isMatch) {
                        btnLoginRegist.setEnabled(isMatch);
                    }
                });
    }

    /**
     * ISFIRST true means the password is hidden now, so the next eye tap shows it.
     */
    private boolean ISFIRST = true;
    /**
     * ISFIRSTHINT true means the agreement is checked; the register button reads it before
     * sending.
     */
    private boolean ISFIRSTHINT = true;

    @OnClick({R.id.img_regist_eye, R.id.tv_regist_code, R.id.lin_regist_hint, R.id.img_regist_hint, R.id.btn_login_regist, R.id.tv_regist_tologin, R.id.tv_regist_forgetpwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_regist_eye:
                if (ISFIRST) {
                    editPwdRegist.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ISFIRST = false;
                    img_regist_eye.setImageResource(R.drawable.eye_open);
                } else {
                    editPwdRegist.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ISFIRST = true;
                    img_regist_eye.setImageResource(R.drawable.eye_close);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character, at 8 for an 8-character password.
                editPwdRegist.setSelection(editPwdRegist.getText().length());
                break;
            case R.id.tv_regist_code:
                String stel = edit_phone_regist.getText().toString();
                // Only emptiness is checked here; the number's format is left to the server.
                if (MyEmptyUtils.isEmpty(stel)) {
                    MyToastView.setCenter(mContext, "手机号码不能为空");
                } else {
                    // The countdown starts before the request is sent, whatever its outcome.
                    CodeSetting();
                    getHttpcode(stel);
                }
                break;
            case R.id.lin_regist_hint:
                Bundle bundle = new Bundle();
                bundle.putString("H5URL", "http://www.app-host.example/auth_path.ssj");
                bundle.putString("H5TITLE", "申请");
                gotoActivity(WebViewActivity.class, bundle, false);
                break;
            case R.id.img_regist_hint:
                if (ISFIRSTHINT) {
                    img_regist_hint.setImageResource(R.drawable.regist_unselect);
                    ISFIRSTHINT = false;
                } else {
                    img_regist_hint.setImageResource(R.drawable.regist_select);
                    ISFIRSTHINT = true;
                }
                break;
            case R.id.btn_login_regist:
                if (ISFIRSTHINT) {
                    String phone = edit_phone_regist.getText().toString();
                    String code = editYzmRegist.getText().toString();
                    String pwd = editPwdRegist.getText().toString();
                    toRegistHttp(phone, code, pwd);
                } else {
                    MyToastView.setCenter(mContext, "请选择注册协议后重试");
                }

                break;
            case R.id.tv_regist_tologin:
                gotoActivity(LoginActivity.class, true);
                break;
            case R.id.tv_regist_forgetpwd:
                gotoActivity(FindPwdActivity.class, true);
                break;
        }
    }

    private void getHttpcode(String stel) {
        HttpClientApi.getCommonClientApi().getRegistCode(HttpParamsHelper.getRegistCode(stel, "1")).enqueue(new MyRetrofitCallBack<RetrofitBaseCall>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall> response) {
                MyToastView.setCenter(mContext, "验证码已发送,请注意查收");
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void toRegistHttp(String phone, String code, String pwd) {
        HttpClientApi.getCommonClientApi().getRegist(HttpParamsHelper.getRegist(code, pwd, phone, "1")).enqueue(new MyRetrofitCallBack<RetrofitBaseCall<LoginInfo>>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall<LoginInfo>> response) {
                // Stored under SPkeyUtils.TOKEN, the key ProductDetailsActivity reads before its
                // requests.
                String token = response.body().getData().getToken();
                SPUtils.getIns(mContext).putString(SPkeyUtils.TOKEN, token);
                MyToastView.setCenter(mContext, "恭喜您,注册成功并登录成功");
                gotoActivity(MainActivity.class, true);
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    CountDownTimer timer;

    /**
     * 设置倒计时
     */
    private void CodeSetting() {
        // Runs for 60 s with a tick each second; onTick gets the time left in ms, so 45300 shows
        // as 45s by integer division.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips view updates once the activity is finishing, since a tick can arrive after
                // that.
                if (!isFinishing()) {
                    if (tv_regist_code != null) {
                        tv_regist_code.setText("剩余：" + String.valueOf(millisUntilFinished / 1000) + "s");
                        // Keeps the button disabled during the countdown, so a second tap cannot
                        // start another timer and request.
                        tv_regist_code.setEnabled(false);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    if (tv_regist_code != null) {
                        tv_regist_code.setText("重新获取");
                        tv_regist_code.setEnabled(true);
                    }
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not fire after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
