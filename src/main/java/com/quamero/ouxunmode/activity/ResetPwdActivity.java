/*
 * Resets the account password through a phone verification code. Four text fields are registered
 * with BaseEditListener, whose callback enables or disables the submit button. A tap on the code
 * text starts a 60-second countdown and requests a code for the entered phone. The submit tap
 * compares the two password fields before sending phone, code and password, and a successful reset
 * removes the stored token and opens the login screen. The countdown timer is kept across calls
 * and is cancelled in onDestroy.
 */
package com.quamero.ouxunmode.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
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
import com.quamero.ouxunmode.base.BaseDefaultHeaderWhiteActions;
import com.quamero.ouxunmode.base.BaseWhiteHeaderView;
import com.quamero.ouxunmode.utils.MyToastView;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.quamero.ouxunmode.view.BaseEditListener;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;

import retrofit2.Response;

public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.edit_phone_resetpwd)
    EditText editPhoneresetpwd;
    @BindView(R.id.edit_yzm_resetpwd)
    EditText editYzmresetpwd;
    @BindView(R.id.tv_resetpwd_code)
    TextView tvresetpwdCode;
    @BindView(R.id.edit_pwd_resetpwd)
    EditText editPwdresetpwd;
    @BindView(R.id.img_resetpwd_eye)
    ImageView imgresetpwdEye;
    @BindView(R.id.edit_pwd_resetpwd_two)
    EditText editPwdresetpwdTwo;
    @BindView(R.id.img_resetpwd_eye_two)
    ImageView imgresetpwdEyeTwo;
    @BindView(R.id.btn_login_resetpwd)
    Button btnLoginresetpwd;
    /**
     * Countdown for the code button; it is replaced by each CodeSetting call and cancelled in
     * onDestroy.
     */
    private CountDownTimer timer;
    /**
     * True while the first password field is masked; each eye tap flips this flag and the field's
     * input type together, so the two stay in step.
     */
    private boolean ISFIRST = true;
    /**
     * Same role as ISFIRST, but for the confirmation password field and its eye icon.
     */
    private boolean ISTWOFIRST = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // Binding must happen before initData, which reads the bound fields.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

        // The submit button's enabled state follows whatever boolean BaseEditListener reports for
        // these four fields, so the button can be tapped only after it reports a match.
        BaseEditListener.getInstance().addListener(editPhoneresetpwd)
                .addListener(editPwdresetpwd)
                .addListener(editPwdresetpwdTwo)
                .addListener(editYzmresetpwd)
                .setOnEditChangeListener(new BaseEditListener.onEditChangeListener() {
                    @Override
                    public void onTextChange(boolean isMatch) {
                        btnLoginresetpwd.setEnabled(isMatch);
                    }
                });

    }

    @Override
    public void initHeaderLayout() {
        //自定义头部
        BaseWhiteHeaderView mHeader = new BaseWhiteHeaderView(this);
        mHeader.setTitleText("修改密码");
        mHeader.setHeaderActions(new BaseDefaultHeaderWhiteActions(this));
        setHeaderLayout(mHeader);
    }

    @OnClick({R.id.tv_resetpwd_code,
            R.id.btn_login_resetpwd,
            R.id.img_resetpwd_eye,
            R.id.img_resetpwd_eye_two,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_resetpwd_eye:
                if (ISFIRST) {
                    // Masked to visible: the VISIBLE_PASSWORD variation shows the characters while
                    // keeping a text keyboard.
                    editPwdresetpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    ISFIRST = false;
                    imgresetpwdEye.setImageResource(R.drawable.eye_open);
                } else {
                    editPwdresetpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    ISFIRST = true;
                    imgresetpwdEye.setImageResource(R.drawable.eye_close);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // current text.
                editPwdresetpwd.setSelection(editPwdresetpwd.getText().length());
                break;
            case R.id.img_resetpwd_eye_two:
                if (ISTWOFIRST) {
                    editPwdresetpwdTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    ISTWOFIRST = false;
                    imgresetpwdEyeTwo.setImageResource(R.drawable.eye_open);
                } else {
                    editPwdresetpwdTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    ISTWOFIRST = true;
                    imgresetpwdEyeTwo.setImageResource(R.drawable.eye_close);
                }
                editPwdresetpwdTwo.setSelection(editPwdresetpwdTwo.getText().length());
                break;
            case R.id.tv_resetpwd_code:
                // Only emptiness of the phone is checked here; any non-empty text starts the
                // countdown and is sent as typed.
                if (editPhoneresetpwd.getText().toString().isEmpty()) {
                    MyToastView.setCenter(mContext, "手机号码不能为空");
                } else {
                    // The countdown starts before the request returns, so the button stays locked
                    // even if the request fails.
                    CodeSetting();
                    getHttpcode(editPhoneresetpwd.getText().toString());
                }
                break;

            case R.id.btn_login_resetpwd:
                String phone = editPhoneresetpwd.getText().toString();
                String code = editYzmresetpwd.getText().toString();
                String pwd = editPwdresetpwd.getText().toString();
                String pwdtwo = editPwdresetpwdTwo.getText().toString();


                // A mismatch stops here with a toast and sends no request; for example "abc123"
                // against "abc124" never reaches toFindPwdHttp. Empty fields are not checked in
                // this method.
                if (!pwd.equals(pwdtwo)) {
                    MyToastView.setCenter(mContext, "两次密码不一致,请检查后重试");
                    return;
                }
                // pwdtwo equals pwd at this point, so either value could be sent.
                toFindPwdHttp(phone, code, pwdtwo);
                break;
        }
    }

    //找回密码HTTP请求
    private void toFindPwdHttp(String phone, String code, String psw) {
        // getRegist receives the values in the order code, password, phone, then the literal "2";
        // the code request below passes the same literal.
        HttpClientApi.getCommonClientApi().getpwd(HttpParamsHelper.getRegist(code, psw, phone, "2"))
                .enqueue(new MyRetrofitCallBack<RetrofitBaseCall>(mContext) {

                    @Override
                    public void onSuccess(Response<RetrofitBaseCall> response) {
                        MyToastView.setCenter(mContext, "修改成功,请重新登录");
                        // The old token is dropped before navigating, so the next screen starts
                        // without a stored login.
                        SPUtils.getIns(mContext).removeKey(SPkeyUtils.TOKEN);
                        gotoActivity(LoginActivity.class, true);
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });

    }

    //获取验证码
    private void getHttpcode(String phone) {
        HttpClientApi.getCommonClientApi().getRegistCode(HttpParamsHelper.getRegistCode(phone, "2"))
                .enqueue(new MyRetrofitCallBack<RetrofitBaseCall>(mContext) {
                    @Override
                    public void onSuccess(Response<RetrofitBaseCall> response) {
                        MyToastView.setCenter(mContext, "验证码已发送,请注意查收");
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });

    }

    //获取验证码倒计时方法
    private void CodeSetting() {
        // 60000 ms in total with 1000 ms ticks. The label shows whole seconds left by integer
        // division, so 42850 ms shows as "剩余：42s".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can arrive while the activity is closing, so the view is touched only when
                // the activity is not finishing and the view is still bound.
                if (!isFinishing() && tvresetpwdCode != null) {
                    tvresetpwdCode.setText("剩余：" + String.valueOf(millisUntilFinished / 1000) + "s");
                    // Disabling on every tick blocks repeat taps for the whole countdown; onFinish
                    // enables the button again.
                    tvresetpwdCode.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing() && tvresetpwdCode != null) {
                    tvresetpwdCode.setText("重新获取");
                    tvresetpwdCode.setEnabled(true);
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so no timer callback runs after the activity is destroyed.
        if (timer != null) timer.cancel();
    }
}
