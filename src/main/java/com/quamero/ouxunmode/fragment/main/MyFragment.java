/*
 * Shows the signed-in user's header (avatar, name, signature and sex icon) on the personal page,
 * and routes clicks to settings or the profile screen. initData reads the stored token. Without
 * one it resets the header. With one it fetches user info and fills the views when the reply
 * arrives. The fetched UserInfo is kept in userinfo and posted as a sticky event when the profile
 * is opened. A USERINFO event with empty data reruns initData so the header reloads.
 */
package com.quamero.ouxunmode.fragment.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.Retrofithttp.HttpClientApi;
import com.quamero.ouxunmode.Retrofithttp.HttpParamsHelper;
import com.quamero.ouxunmode.Retrofithttp.MyRetrofitCallBack;
import com.quamero.ouxunmode.activity.LoginActivity;
import com.quamero.ouxunmode.activity.PersonInfoActivity;
import com.quamero.ouxunmode.activity.SettingActivity;
import com.quamero.ouxunmode.base.BaseLazyFragment;
import com.quamero.ouxunmode.event.MyEvent;
import com.quamero.ouxunmode.event.MyEventBusUtil;
import com.quamero.ouxunmode.event.MyEventCode;
import com.quamero.ouxunmode.info.UserInfo;
import com.quamero.ouxunmode.utils.MyImageLoaderUtils;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.lorleto.mylibrary.dialog.MyDialogUtils;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.MyEmptyUtils;

import retrofit2.Response;

public class MyFragment extends BaseLazyFragment {
    Unbinder unbinder;

    @BindView(R.id.img_my_head)
    ImageView imgMyHead;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.tv_my_signature)
    TextView tvMySignature;

    @BindView(R.id.lin_head_left)
    LinearLayout linHeadLeft;
    @BindView(R.id.text_head_title)
    TextView textHeadTitle;

    /**
     * Stays null until a fetch succeeds. The profile click reads it to decide whether to post it
     * as an event.
     */
    private UserInfo userinfo =null;
    @Override
    protected void initView() {
        // The top bar hides its left part and shows the page title.
        linHeadLeft.setVisibility(View.GONE);
        textHeadTitle.setText("我的");
    }

    @Override
    protected void initData() {
        String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
        // When logged out, the header is cleared and no request is made.
        if (MyEmptyUtils.isEmpty(token)) {
            MyImageLoaderUtils.loadRound(mContext,"",imgMyHead);
            tvMyName.setVisibility(View.GONE);
            tvMySignature.setText("");
        } else {
            HttpClientApi.getCommonClientApi().getinfo(HttpParamsHelper.getToken(token)).enqueue(new MyRetrofitCallBack<RetrofitBaseCall<UserInfo>>(mContext) {
                @Override
                public void onSuccess(Response<RetrofitBaseCall<UserInfo>> response) {
                    // Stored before the view check, so a reply arriving after the views are gone
                    // still updates the cached user used by the profile click.
                    userinfo = response.body().getData();
                    // A reply after onDestroyView has no views to fill.
                    if (tvMyName == null) return;
                    if (MyEmptyUtils.isNotEmpty(userinfo)){
                        tvMyName.setVisibility(View.VISIBLE);
                        tvMyName.setText(userinfo.getAliasName());
                        tvMySignature.setText(userinfo.getSignature());
                        MyImageLoaderUtils.loadRound(mContext,userinfo.getImg(),imgMyHead);
                        if (!MyEmptyUtils.isEmpty(userinfo.getSex())){
                            // Only the exact value 男 picks the boy icon. Any other non-empty value
                            // gets the girl icon, and an empty sex leaves the name without an
                            // icon.
                            if (userinfo.getSex().equals("男")){
                                Drawable img = getResources().getDrawable(R.drawable.boy);
                                // setCompoundDrawables draws with the drawable's own bounds, so
                                // they are set to its minimum size first. Without them the icon
                                // would have zero size.
                                img.setBounds(0,0,img.getMinimumWidth(),img.getMinimumHeight());
                                tvMyName.setCompoundDrawables(null,null,img,null);
                            }else {
                                Drawable img = getResources().getDrawable(R.drawable.girl);
                                img.setBounds(0,0,img.getMinimumWidth(),img.getMinimumHeight());
                                tvMyName.setCompoundDrawables(null,null,img,null);
                            }
                        }
                    }
                }

                @Override
                public void onFail(String message) {

                }
            });
        }
    }
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
    @Override
    protected void receiveEvent(MyEvent event) {
        super.receiveEvent(event);
        if (MyEventCode.USERINFO == event.getCode()){
            // Only a USERINFO event with an empty payload triggers the reload. Events carrying
            // data are ignored here.
            if (MyEmptyUtils.isEmpty(event.getData())){
                initData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_main_my;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is what the null check in onSuccess tests.
        unbinder.unbind();
    }

    @OnClick({R.id.my_lin_setting, R.id.rel_my_info, R.id.tv_my_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Settings opens without any login check.
            case R.id.my_lin_setting:
                gotoActivity(SettingActivity.class,false);
                break;
            // Both profile views share one path. With no token, the user is prompted to log in.
            // Otherwise the cached user, if any, is posted as a sticky USERINFO event before
            // PersonInfoActivity opens.
            case R.id.rel_my_info:
            case R.id.tv_my_info:
                String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
                if (MyEmptyUtils.isEmpty(token)){
                    //前往登录
                    MyDialogUtils.creatDialog(mContext, "尚未登录，前往登录？", new MyDialogUtils.OnDialogClickItenListener() {
                        @Override
                        public void onSure() {
                            gotoActivity(LoginActivity.class,false);
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                }else {
                    //跳转到个人信息
                    if (MyEmptyUtils.isNotEmpty(userinfo)){
                        MyEventBusUtil.sendStickyEvent(new MyEvent<>(MyEventCode.USERINFO,userinfo));
                    }
                    gotoActivity(PersonInfoActivity.class,false);
                }
                break;
        }
    }

}
