/*
 * Robolectric tests that drive the account screens end to end: login from the My tab, a refused
 * login, registration with a sent code, refusals for the agreement and a bad code, password
 * recovery, a password change from settings, logout, and an unknown stored token. Each test builds
 * Activities, types into fields, clicks, and checks toasts, the token kept in preferences and the
 * next screen opened. Helpers such as click, waitForToast, startNext, storedToken, register, login
 * and server come from AppTestBase.
 */
package com.quamero.ouxunmode;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.quamero.ouxunmode.activity.FindPwdActivity;
import com.quamero.ouxunmode.activity.LoginActivity;
import com.quamero.ouxunmode.activity.MainActivity;
import com.quamero.ouxunmode.activity.RegisterActivity;
import com.quamero.ouxunmode.activity.ResetPwdActivity;
import com.quamero.ouxunmode.activity.SettingActivity;
import com.quamero.ouxunmode.activity.WebViewActivity;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10-J13, J16 logout, J17: the account screens against the stub server. */
public class AccountTest extends AppTestBase {

    /**
     * setText fires the field's TextWatchers, so the screen reacts as it would to typing.
     */
    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** Taps the eye: the password field turns to visible text. */
    private static void assertEyeShows(Activity screen, int eye, int field) {
        click(screen.findViewById(eye));
        // Expects the text class with the visible-password variation, meaning the characters are
        // shown.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) screen.findViewById(field)).getInputType());
    }

    @Test
    public void loginFromMyTabStoresTokenAndRefreshesTheTab() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_main_my));
        // Before login the name label is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_my_name).getVisibility());
        click(main.findViewById(R.id.rel_my_info));
        // Tapping the info area while logged out raises a dialog whose positive button leads to
        // the login screen.
        tapDialog(DialogAction.POSITIVE);
        LoginActivity login = startNext(main, LoginActivity.class);

        Button button = login.findViewById(R.id.btn_login);
        EditText pwd = login.findViewById(R.id.edit_pwd_login);
        // Login stays disabled until both the phone and password fields have text.
        assertFalse(button.isEnabled());
        type(login.findViewById(R.id.edit_phone_login), "13900000000");
        assertFalse(button.isEnabled());
        type(pwd, "123456");
        assertTrue(button.isEnabled());
        assertEyeShows(login, R.id.img_login_eye, R.id.edit_pwd_login);
        // A second tap on the eye masks the password again.
        click(login.findViewById(R.id.img_login_eye));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());

        click(button);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        // A successful login stores a 32-character token.
        assertEquals(32, storedToken().length());
        // The My tab on the still-open main screen refreshes to show the profile name without
        // being reopened.
        waitForText(main.findViewById(R.id.tv_my_name), "小王");
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndLinksOpenTheirScreens() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.edit_phone_login), "13900000000");
        type(login.findViewById(R.id.edit_pwd_login), "wrong");
        click(login.findViewById(R.id.btn_login));
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        // A failed login leaves the stored token empty.
        assertEquals("", storedToken());

        click(login.findViewById(R.id.tv_login_toregist));
        assertEquals(RegisterActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        // A fresh login screen, so the next intent checked is the one from the forgot-password
        // link.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_login_forgetpwd));
        assertEquals(FindPwdActivity.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void registerWithTheSentCodeLogsInAndOpensMain() throws Exception {
        final String phone = "13700000011";
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView codeLabel = reg.findViewById(R.id.tv_regist_code);
        click(codeLabel);
        // Requesting a code with no phone number only shows a toast.
        waitForToast("手机号码不能为空");

        type(reg.findViewById(R.id.edit_phone_regist), phone);
        click(codeLabel);
        waitForToast("验证码已发送,请注意查收");
        // After sending, the label shows a seconds countdown and is disabled; the actual label
        // text is the failure message.
        assertTrue(text(codeLabel), text(codeLabel).matches("剩余：\\d+s"));
        assertFalse(codeLabel.isEnabled());
        // Advancing the main looper 61 seconds runs the countdown out, and the label offers a
        // retry and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(codeLabel));
        assertTrue(codeLabel.isEnabled());

        click(reg.findViewById(R.id.lin_regist_hint));
        // The agreement link opens the web screen with a title extra.
        assertEquals("申请", startNext(reg, WebViewActivity.class).getIntent().getStringExtra("H5TITLE"));

        // Uses the code that server last recorded for this phone.
        type(reg.findViewById(R.id.edit_yzm_regist), server.lastCode(phone, "1"));
        type(reg.findViewById(R.id.edit_pwd_regist), "abc123");
        click(reg.findViewById(R.id.btn_login_regist));
        waitForToast("恭喜您,注册成功并登录成功");
        assertEquals(32, storedToken().length());
        startNext(reg, MainActivity.class);
    }

    @Test
    public void registerRefusesWithoutTheAgreementOrWithAWrongCode() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg.findViewById(R.id.edit_phone_regist), "13700000012");
        type(reg.findViewById(R.id.edit_yzm_regist), "000000");
        type(reg.findViewById(R.id.edit_pwd_regist), "abc123");
        assertEyeShows(reg, R.id.img_regist_eye, R.id.edit_pwd_regist);
        ImageView agree = reg.findViewById(R.id.img_regist_hint);
        // The agreement starts selected, so the first tap clears it.
        click(agree);
        assertEquals(R.drawable.regist_unselect, shadowOf(agree.getDrawable()).getCreatedFromResId());
        click(reg.findViewById(R.id.btn_login_regist));
        // Without the agreement, registration is refused even though a code is present.
        waitForToast("请选择注册协议后重试");

        click(agree);
        assertEquals(R.drawable.regist_select, shadowOf(agree.getDrawable()).getCreatedFromResId());
        click(reg.findViewById(R.id.btn_login_regist));
        // With the agreement restored, the wrong code is refused and no token is stored.
        waitForToast("验证码错误");
        assertEquals("", storedToken());
    }

    @Test
    public void findPasswordNeedsMatchingPasswordsThenChangesIt() throws Exception {
        String phone = "13700000013";
        // Creates the account first so its password can be recovered.
        register(phone, "old111");
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(find.findViewById(R.id.edit_phone_findpwd), phone);
        click(find.findViewById(R.id.tv_findpwd_code));
        waitForToast("验证码已发送,请注意查收");
        type(find.findViewById(R.id.edit_yzm_findpwd), server.lastCode(phone, "2"));
        type(find.findViewById(R.id.edit_pwd_findpwd), "new222");
        // The second password differs by one character to trigger the mismatch check.
        type(find.findViewById(R.id.edit_pwd_findpwd_two), "new223");
        assertEyeShows(find, R.id.img_findpwd_eye, R.id.edit_pwd_findpwd);
        assertEyeShows(find, R.id.img_findpwd_eye_two, R.id.edit_pwd_findpwd_two);
        click(find.findViewById(R.id.btn_login_findpwd));
        waitForToast("两次密码不一致,请检查后重试");

        type(find.findViewById(R.id.edit_pwd_findpwd_two), "new222");
        click(find.findViewById(R.id.btn_login_findpwd));
        waitForToast("修改密码成功请登录");
        startNext(find, LoginActivity.class);
        // Logging in with the new password proves the change took effect.
        login(phone, "new222");
    }

    @Test
    public void resetPasswordFromSettingsClearsTheToken() throws Exception {
        String phone = "13700000014";
        register(phone, "old111");
        login(phone, "old111");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.my_lin_setting));
        ResetPwdActivity reset = startNext(settings, ResetPwdActivity.class);
        assertEquals("修改密码", text(reset.findViewById(R.id.text_head_title)));
        // The header's back area finishes the screen.
        click(reset.findViewById(R.id.lin_head_left));
        assertTrue(reset.isFinishing());

        click(settings.findViewById(R.id.my_lin_setting));
        reset = startNext(settings, ResetPwdActivity.class);
        type(reset.findViewById(R.id.edit_phone_resetpwd), phone);
        click(reset.findViewById(R.id.tv_resetpwd_code));
        waitForToast("验证码已发送,请注意查收");
        type(reset.findViewById(R.id.edit_yzm_resetpwd), server.lastCode(phone, "2"));
        type(reset.findViewById(R.id.edit_pwd_resetpwd), "new333");
        type(reset.findViewById(R.id.edit_pwd_resetpwd_two), "new333");
        assertEyeShows(reset, R.id.img_resetpwd_eye, R.id.edit_pwd_resetpwd);
        assertEyeShows(reset, R.id.img_resetpwd_eye_two, R.id.edit_pwd_resetpwd_two);
        click(reset.findViewById(R.id.btn_login_resetpwd));
        waitForToast("修改成功,请重新登录");
        // Changing the password logs the user out by clearing the stored token.
        assertEquals("", storedToken());
        startNext(reset, LoginActivity.class);
        login(phone, "new333");
    }

    @Test
    public void logoutRemovesTheTokenAndEmptiesMyTab() throws Exception {
        login("13900000000", "123456");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_main_my));
        // Waits until the profile has loaded and the name is shown before logging out.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.tv_my_name).getVisibility() == View.VISIBLE;
            }
        });
        click(main.findViewById(R.id.my_lin_setting));
        SettingActivity settings = startNext(main, SettingActivity.class);
        click(settings.findViewById(R.id.tv_setting_login));
        waitForToast("退出成功请重新登录");
        assertEquals("", storedToken());
        startNext(settings, LoginActivity.class);
        // The My tab on the main screen hides the name again after logout.
        assertEquals(View.GONE, main.findViewById(R.id.tv_my_name).getVisibility());
    }

    @Test
    public void anUnknownTokenSendsTheUserToLogin() throws Exception {
        // Stores a 32-character token that no login produced; on start, main reports that the
        // login expired, clears the token and opens login.
        SPUtils.getIns(RuntimeEnvironment.getApplication()).putString(SPkeyUtils.TOKEN, "0123456789abcdef0123456789abcdef");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("登录已失效,请重新登录");
        assertEquals("", storedToken());
        startNext(main, LoginActivity.class);
    }
}
