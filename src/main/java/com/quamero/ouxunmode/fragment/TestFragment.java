/*
 * One product-list page. When its view is set up, it installs a linear layout manager and requests
 * home product data with the stored token and the current type. It then shows the returned list in
 * a RecyclerAdapter, or hides the list when it is empty. The RecyclerView is exposed as the
 * scrollable container for HeaderScrollHelper. setClickChild and initItemClick form a flow of
 * login check, then a confirm dialog, then either opening the product details or reporting the
 * product as applied and setting its status to 1 locally.
 */
package com.quamero.ouxunmode.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.Retrofithttp.HttpClientApi;
import com.quamero.ouxunmode.Retrofithttp.HttpParamsHelper;
import com.quamero.ouxunmode.Retrofithttp.MyRetrofitCallBack;
import com.quamero.ouxunmode.activity.LoginActivity;
import com.quamero.ouxunmode.activity.ProductDetailsActivity;
import com.quamero.ouxunmode.adapter.RecyclerAdapter;
import com.quamero.ouxunmode.base.BaseFragment;
import com.quamero.ouxunmode.info.HomeProductInfo;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.quamero.ouxunmode.view.MyLinearLayoutManager;
import com.quamero.ouxunmode.view.head_viewpager.HeaderScrollHelper;
import com.lorleto.mylibrary.dialog.MyDialogUtils;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.MyEmptyUtils;
import com.lorleto.mylibrary.utils.MyLogUtils;

import java.util.List;

import retrofit2.Response;

public class TestFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {


    Unbinder unbinder;
    @BindView(R.id.recycler_product_tab)
    RecyclerView recyclerProductTab;

    //请求的产品类型
    private  int type =1;
    /**
     * Being static, this one dialog field is shared by every instance; the button callbacks close
     * the dialog through it.
     */
    private static MaterialDialog builder;

    /**
     * Changing the type sends a new request at once. If the view is not bound yet, onSuccess drops
     * the result because the RecyclerView is null.
     */
    public   void setType(int type){
        this.type=type;
        initHttp();
    }


    //判断是否已经登录
    private boolean isAlreadyLogin() {
        // The login check is only whether a non-empty token is stored in SharedPreferences under
        // SPkeyUtils.TOKEN.
        String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
        if (MyEmptyUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    //网络请求
    private void initHttp() {
        // The request is sent even when the token is empty; the token and type go in through
        // HttpParamsHelper.gethome.
        String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
        HttpClientApi.getCommonClientApi().gethomeinfo(HttpParamsHelper.gethome(token, type)).enqueue(new MyRetrofitCallBack<RetrofitBaseCall<HomeProductInfo>>(mContext) {

            @Override
            public void onSuccess(Response<RetrofitBaseCall<HomeProductInfo>> response) {
                // Nothing is shown if the data is null or the view was destroyed before the
                // response arrived.
                if (response.body().getData() != null && recyclerProductTab != null) {
                    List<HomeProductInfo.SupermarketBean> supermarket = response.body().getData().getSupermarket();
                    // An empty or null list hides the RecyclerView, but an adapter is still set so
                    // that later layout has one.
                    if (MyEmptyUtils.isEmpty(supermarket)){
                        recyclerProductTab.setVisibility(View.GONE);
                    }else {
                        recyclerProductTab.setVisibility(View.VISIBLE);
                    }
                    // Each response replaces the whole adapter instead of updating the old one.
                    recyclerProductTab.setAdapter(new RecyclerAdapter(getActivity(), response.body().getData().getSupermarket()));


                }

            }

            // Failures are ignored here, so the list keeps whatever it showed before.
            @Override
            public void onFail(String message) {

            }
        });
    }



    private void setClickChild(final List<HomeProductInfo.SupermarketBean> supermarket, final int position) {
        // Without a token, the user gets a prompt and only the confirm button opens LoginActivity;
        // cancel does nothing.
        if (!isAlreadyLogin()) {//尚未登录的情况下,提示去登录
            MyDialogUtils.creatDialog(mContext, "尚未登录,去登录？", new MyDialogUtils.OnDialogClickItenListener() {
                @Override
                public void onSure() {
                    gotoActivity(LoginActivity.class, false);
                }
                @Override
                public void onCancel() {

                }
            });
        } else {//申请过或立即申请
            // A logged-in user is asked whether they have already applied. Tapping outside cannot
            // close the dialog, so one of the two buttons must be chosen.
            builder = new MaterialDialog.Builder(mContext)
                    .title("温馨提示")
                    .content("是否已经申请过该产品？")
                    .negativeText("已申请")
                    .negativeColorRes(R.color.main_text999)
                    .positiveText("去申请")
                    .canceledOnTouchOutside(false)//点击外部不能消失
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //跳转到具体的（申请）页面
                            String id = supermarket.get(position).getId();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            gotoActivity(ProductDetailsActivity.class, bundle, false);
                            // builder holds the dialog returned by show(), and this callback runs
                            // only after that assignment.
                            builder.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Choosing 已申请 reports the product to the server; the local status
                            // changes only if that call succeeds.
                            initItemClick(supermarket, position);
                            builder.dismiss();
                        }
                    })
                    .show();

        }


    }

    //上报该产品已申请
    private void initItemClick(final List<HomeProductInfo.SupermarketBean> bean, final int position) {
        String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");


        // position must be a valid index into bean, or get throws before any request is sent.
        String productid = bean.get(position).getId();

        HttpClientApi.getCommonClientApi().getHomeItemClick(
                HttpParamsHelper.getDetailsJson(token, productid)).enqueue(new MyRetrofitCallBack<RetrofitBaseCall>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall> response) {
                MyLogUtils.e("状态已改变");
                //在刷新状态
                bean.get(position).setSupStatus(1);
            }

            @Override
            public void onFail(String message) {

            }
        });
    }



    @Override
    protected void initView() {
        MyLinearLayoutManager manger =new MyLinearLayoutManager(mContext);
        // The layout manager has to be in place before any adapter is set in the response
        // callback.
        recyclerProductTab.setLayoutManager(manger);
        // The first request runs once the view is bound, so onSuccess can find the RecyclerView.
        initHttp();
    }

    @Override
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.include_recycler;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View getScrollableView() {
        // HeaderScrollHelper uses this view to decide whether the list can scroll further before
        // the header takes over.
        return recyclerProductTab;
    }



}
