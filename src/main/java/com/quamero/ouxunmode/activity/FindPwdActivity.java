/*
 * A password-reset screen: the user enters a phone number, asks for a verification code, types the
 * new password twice and submits. Four text fields feed a shared BaseEditListener that enables the
 * submit button. The code request starts a 60-second countdown on the code view. The submit
 * handler checks that both passwords match before sending them, with the phone and code, to
 * getpwd. MyRetrofitCallBack shows server errors, so the local onFail hooks are empty, and success
 * returns the user to LoginActivity.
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
import com.quamero.ouxunmode.utils.MyToastView;
import com.quamero.ouxunmode.view.BaseEditListener;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.MyEmptyUtils;

import retrofit2.Response;

public class FindPwdActivity extends BaseActivity {
    @BindView(R.id.edit_phone_findpwd)
    EditText editPhoneFindpwd;
    @BindView(R.id.tv_findpwd_code)
    TextView tvFindpwdCode;
    @BindView(R.id.edit_yzm_findpwd)
    EditText editYzmFindpwd;
    @BindView(R.id.edit_pwd_findpwd)
    EditText editPwdFindpwd;
    @BindView(R.id.edit_pwd_findpwd_two)
    EditText editPwdFindpwdTwo;
    @BindView(R.id.img_findpwd_eye)
    ImageView imgFindpwdEye;
    @BindView(R.id.img_findpwd_eye_two)
    ImageView imgFindpwdEyeTwo;
    @BindView(R.id.btn_login_findpwd)
    Button btnLoginFindpwd;
    /**
     * True while the first password field is masked; each eye click flips it along with the input
     * type and the icon.
     */
    private boolean ISFIRST = true;
    /**
     * The same flag for the confirmation password field.
     */
    private boolean ISTWOFIRST = true;
    /**
     * Holds the running code countdown so that onDestroy can cancel it.
     */
    private CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initData uses them right after.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // All four fields are registered with the listener, and the submit button's enabled state
        // follows the isMatch flag it reports on text changes.
        BaseEditListener.getInstance()
                .addListener(editPhoneFindpwd)
                .addListener(editPwdFindpwd)
                .addListener(editPwdFindpwdTwo)
                .addListener(editYzmFindpwd)
                .setOnEditChangeListener(new BaseEditListener.onEditChangeListener() {
                    @Override
                    public void onTextChange(boolean isMatch) {
                        btnLoginFindpwd.setEnabled(isMatch);
                    }
                });
    }

    @Override
    public void initHeaderLayout() {

    }


    @OnClick({R.id.img_findpwd_eye,R.id.img_findpwd_eye_two,R.id.btn_login_findpwd,R.id.tv_findpwd_code,R.id.tv_findpwd_tologin,R.id.tv_findpwd_toregist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_findpwd_eye:
                if (ISFIRST){
                    editPwdFindpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ISFIRST=false;
                    imgFindpwdEye.setImageResource(R.drawable.eye_open);
                }else {
                    editPwdFindpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ISFIRST=true;
                    imgFindpwdEye.setImageResource(R.drawable.eye_close);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                editPwdFindpwd.setSelection(editPwdFindpwd.getText().length());
                break;
            case R.id.img_findpwd_eye_two:
                if (ISTWOFIRST){
                    editPwdFindpwdTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ISTWOFIRST=false;
                    imgFindpwdEyeTwo.setImageResource(R.drawable.eye_open);
                }else {
                    editPwdFindpwdTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ISTWOFIRST=true;
                    imgFindpwdEyeTwo.setImageResource(R.drawable.eye_close);
                }
                editPwdFindpwdTwo.setSelection(editPwdFindpwdTwo.getText().length());
                break;
            case R.id.tv_findpwd_code:
                String tel = editPhoneFindpwd.getText().toString();
                if (MyEmptyUtils.isEmpty(tel)){
                    MyToastView.setCenter(mContext,"手机号码不能为空");
                }else {
                    // The countdown starts before the request is sent and runs whether or not the
                    // code is delivered.
                    CodeSetting();
                    getHttpcode(tel);
                }
                break;
            case R.id.btn_login_findpwd:
               String phone=editPhoneFindpwd.getText().toString();
               String code=editYzmFindpwd.getText().toString();
               String pwd=editPwdFindpwd.getText().toString();
               String pwd2=editPwdFindpwdTwo.getText().toString();
               // Only the two password fields are compared here; the phone and code are sent as
               // typed.
               if (!pwd.equals(pwd2)){
                   MyToastView.setCenter(mContext,"两次密码不一致,请检查后重试");
               }else {
                   toFindPwdHttp(phone, code, pwd2);
               }
                break;
            case R.id.tv_findpwd_tologin:
                gotoActivity(LoginActivity.class,true);
                break;
            case R.id.tv_findpwd_toregist:
                gotoActivity(RegisterActivity.class,true);
                break;
        }
    }
    private void toFindPwdHttp(String phone, String code, String pwd2) {
        // The new password and code go through HttpParamsHelper.getRegist with a fourth argument
        // of "2", the same value passed with the code request below.
        HttpClientApi.getCommonClientApi().getpwd(HttpParamsHelper.getRegist(code, pwd2, phone, "2")).enqueue(new MyRetrofitCallBack<RetrofitBaseCall>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall> response) {
                MyToastView.setCenter(mContext,"修改密码成功请登录");
                gotoActivity(LoginActivity.class,true);
            }
            @Override
            public void onFail(String errorMsg) {
            }
        });
    }
    //获取验证码
    private void getHttpcode(String tel) {
        HttpClientApi.getCommonClientApi().getRegistCode(HttpParamsHelper.getRegistCode(tel, "2")).enqueue(new MyRetrofitCallBack<RetrofitBaseCall>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall> response) {
                MyToastView.setCenter(mContext,"验证码已发送,请注意查收");
            }
            @Override
            public void onFail(String errorMsg) {
            }
        });
    }
    //设置验证码1分钟倒计时
    private void CodeSetting() {
        // The countdown runs 60000 ms with a 1000 ms tick. The label shows whole seconds by
        // integer division, so a tick with 59500 ms left reads 59s.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The activity may be finishing, or its views unbound, when a tick arrives, so the
                // view is only touched while both checks pass.
                if (!isFinishing()) {
                    if (tvFindpwdCode != null) {
                        tvFindpwdCode.setText("剩余:" + String.valueOf(millisUntilFinished / 1000) + "s");
                        // Disabled again on every tick so the user cannot request another code
                        // until onFinish re-enables the view.
                        tvFindpwdCode.setEnabled(false);
                    }
                }
            }
            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    if (tvFindpwdCode != null) {
                        tvFindpwdCode.setText("重新获取");
                        tvFindpwdCode.setEnabled(true);
                    }
                }
            }
        };
        timer.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that no tick or finish callback reaches a destroyed screen.
        if (timer!=null){
            timer.cancel();
        }
    }

}
