/*
 * A login screen: the phone and password fields enable the login button through BaseEditListener,
 * and the button posts them to the login endpoint. On success the returned token is saved under
 * SPkeyUtils.TOKEN, the same key MyRetrofitCallBack clears on status 20006. A USERINFO event is
 * then sent through MyEventBusUtil, and the activity finishes. Links lead to registration and
 * password reset, and an eye icon toggles password visibility.
 */
package com.quamero.ouxunmode.activity;

import android.os.Bundle;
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
import com.quamero.ouxunmode.event.MyEvent;
import com.quamero.ouxunmode.event.MyEventBusUtil;
import com.quamero.ouxunmode.event.MyEventCode;
import com.quamero.ouxunmode.info.LoginInfo;
import com.quamero.ouxunmode.utils.MyToastView;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.quamero.ouxunmode.view.BaseEditListener;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.edit_phone_login)
    EditText editPhoneLogin;
    @BindView(R.id.edit_pwd_login)
    EditText editPwdLogin;
    @BindView(R.id.img_login_eye)
    ImageView imgRegistEye;
    @BindView(R.id.btn_login)
    Button btnLoginRegist;
    @BindView(R.id.tv_login_forgetpwd)
    TextView tvLoginForgetpwd;
    @BindView(R.id.tv_login_toregist)
    TextView tvLoginToregist;
    /**
     * True while the password is masked; each eye click flips it along with the input type and the
     * icon.
     */
    private boolean ISFIRST=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The login button is enabled only while the listener reports isMatch for the two
        // registered fields.
        BaseEditListener.getInstance()
                        .addListener(editPhoneLogin)
                        .addListener(editPwdLogin)
                        .setOnEditChangeListener(new BaseEditListener.onEditChangeListener() {
                            @Override
                            public void onTextChange(boolean isMatch) {
                                btnLoginRegist.setEnabled(isMatch);
                            }
                        });
    }

    @Override
    public void initHeaderLayout() {

    }


    /**
     * One handler serves the eye icon, the login button and the two navigation links, dispatched
     * by view id.
     */
    @OnClick({R.id.img_login_eye,R.id.btn_login,R.id.tv_login_toregist,R.id.tv_login_forgetpwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_login_eye:
                if (ISFIRST){
                    editPwdLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ISFIRST=false;
                    imgRegistEye.setImageResource(R.drawable.eye_open);
                }else {
                    editPwdLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ISFIRST=true;
                    imgRegistEye.setImageResource(R.drawable.eye_close);
                }
                // Restores the cursor to the end of the password after its input type changes.
                editPwdLogin.setSelection(editPwdLogin.getText().length());
                break;
            case R.id.btn_login:
                // There are no local checks here: the edit listener enables the button, and the
                // values are sent as typed.
                String pwd=editPwdLogin.getText().toString();
                String phone=editPhoneLogin.getText().toString();
                tologinHttp(phone, pwd);
                break;
            case R.id.tv_login_toregist:
                gotoActivity(RegisterActivity.class,true);
                break;
            case R.id.tv_login_forgetpwd:
                gotoActivity(FindPwdActivity.class,true);
                break;
        }
    }

    private void tologinHttp(String phone, String pwd) {
        // The response type carries LoginInfo so that onSuccess can read the token from the data
        // payload.
        HttpClientApi.getCommonClientApi().getLogin(HttpParamsHelper.getLogin(pwd, phone)).enqueue(new MyRetrofitCallBack<RetrofitBaseCall<LoginInfo>>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall<LoginInfo>> response) {
                // Reached only for status 10000, as filtered by MyRetrofitCallBack.
                String token = response.body().getData().getToken();
                SPUtils.getIns(mContext).putString(SPkeyUtils.TOKEN, token);
                MyToastView.setCenter(mContext,"登录成功");
                MyEventBusUtil.sendEvent(new MyEvent<>(MyEventCode.USERINFO));
                // finish() closes the login screen and returns to the previous screen in the task,
                // if there is one.
                finish();
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

}
