/*
 * Shows the product list for one home tab, loaded from the server using the stored token and the
 * current type, with a placeholder image when the list is empty. Each load sets the row and child
 * click listeners again, so the positions they receive index into the list that is on screen. Both
 * kinds of click need a non-empty token; without one, a dialog offers the login screen. A child
 * click asks whether the product was already applied for elsewhere, then either opens the details
 * screen or reports the application and marks that row's status as 1. The list is also handed to a
 * header scroll layout as this tab's scrollable view.
 */
package com.quamero.ouxunmode.fragment.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.Retrofithttp.HttpClientApi;
import com.quamero.ouxunmode.Retrofithttp.HttpParamsHelper;
import com.quamero.ouxunmode.Retrofithttp.MyRetrofitCallBack;
import com.quamero.ouxunmode.activity.LoginActivity;
import com.quamero.ouxunmode.activity.ProductDetailsActivity;
import com.quamero.ouxunmode.adapter.ProductAdapter;
import com.quamero.ouxunmode.base.BaseFragment;
import com.quamero.ouxunmode.info.HomeProductInfo;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.quamero.ouxunmode.view.head_viewpager.HeaderScrollHelper;
import com.lorleto.mylibrary.dialog.MyDialogUtils;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.MyEmptyUtils;
import com.lorleto.mylibrary.utils.MyLogUtils;

import java.util.List;

import retrofit2.Response;

/**
 * 首页产品Tab页
 */

public class ProductTabFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    @BindView(R.id.recycler_product_tab)
    RecyclerView recyclerProductTab;
    @BindView(R.id.img_nodata)
    ImageView img_nodata;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Created on the first successful load; the status report in initItemClick redraws rows
     * through it.
     */
    private ProductAdapter adapter;
    /**
     * Sent with the home request as the tab type; the load started by initView uses the default of
     * 1.
     */
    private int type = 1;
    /**
     * Holds the latest confirmation dialog so its button callbacks can dismiss it; each child
     * click replaces it.
     */
    private MaterialDialog builder;

    /**
     * Stores the new type and starts a fresh load at once; if the list view is not bound when the
     * response arrives, the early return in onSuccess drops the result.
     */
    public void setType(int type) {
        this.type = type;
        initHttp();
    }

    /**
     * Sends the stored token as is, even when it is empty; a failed request leaves the current
     * list unchanged.
     */
    private void initHttp() {
        String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
        HttpClientApi.getCommonClientApi().gethomeinfo(HttpParamsHelper.gethome(token, type)).enqueue(new MyRetrofitCallBack<RetrofitBaseCall<HomeProductInfo>>(mContext) {
            @Override
            public void onSuccess(final Response<RetrofitBaseCall<HomeProductInfo>> response) {
                // Stops when the server sent no data or the view is already unbound, since the
                // bound fields used below are null after unbind.
                if (response.body().getData() == null || recyclerProductTab == null) return;
                final List<HomeProductInfo.SupermarketBean> supermarket = response.body().getData().getSupermarket();
                // An empty list shows the placeholder and hides the list, but the adapter below
                // still receives that empty list.
                if (MyEmptyUtils.isEmpty(supermarket)) {
                    img_nodata.setVisibility(View.VISIBLE);
                    recyclerProductTab.setVisibility(View.GONE);
                } else {
                    img_nodata.setVisibility(View.GONE);
                    recyclerProductTab.setVisibility(View.VISIBLE);
                }
                // The adapter is built once per view and reused; later loads only replace its data.
                if (adapter == null || recyclerProductTab.getAdapter() != adapter) {
                    adapter = new ProductAdapter(R.layout.item_product, supermarket);
                    recyclerProductTab.setAdapter(adapter);
                } else {
                    adapter.setNewData(supermarket);
                }
                // Set again on every load so the captured supermarket is the list that was just
                // shown.
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        setClickChild(supermarket, position);
                    }
                });
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The token is read at click time, so a login done elsewhere counts
                        // without a reload.
                        if (!isAlreadyLogin()) {
                            MyDialogUtils.creatDialog(mContext, "尚未登录,去登录？", new MyDialogUtils.OnDialogClickItenListener() {
                                @Override
                                public void onSure() {
                                    gotoActivity(LoginActivity.class, false);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            //详情
                            String id = supermarket.get(position).getId();
                            // The details screen receives the product id under the key "id".
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            gotoActivity(ProductDetailsActivity.class, bundle, false);
                        }
                    }
                });

            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * Without a login this shows the same login prompt as a row click; with one it asks the user
     * to choose before anything else happens.
     */
    private void setClickChild(final List<HomeProductInfo.SupermarketBean> supermarket, final int position) {
        if (!isAlreadyLogin()) {
            MyDialogUtils.creatDialog(mContext, "尚未登录,去登录？", new MyDialogUtils.OnDialogClickItenListener() {
                @Override
                public void onSure() {
                    gotoActivity(LoginActivity.class, false);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Tapping outside cannot close the dialog, so the user must pick "去申请" to open details
            // or "已申请" to report the product as applied.
            builder = new MaterialDialog.Builder(mContext)
                    .title("温馨提示")
                    .content("在其他渠道是否已经申请过该产品？")
                    .negativeText("已申请")
                    .negativeColorRes(R.color.main_text999)
                    .positiveText("去申请")
                    .canceledOnTouchOutside(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //跳转详情
                            String id = supermarket.get(position).getId();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            gotoActivity(ProductDetailsActivity.class, bundle, false);
                            builder.dismiss();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        // Reports the application before dismissing; the row updates only when
                        // that request later succeeds.
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //设置点击状态
                            initItemClick(supermarket, position);
                            builder.dismiss();

                        }
                    }).show();
        }

    }

    //判断是否登陆
    private boolean isAlreadyLogin() {
        String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
        // Any non-empty stored token counts as logged in; the server is not asked.
        return !MyEmptyUtils.isEmpty(token);
    }

    //设置申请状态
    private void initItemClick(final List<HomeProductInfo.SupermarketBean> bean, final int position) {
        // Sends the token and the id of the clicked product to the click-status call.
        String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
        String productid = bean.get(position).getId();
        HttpClientApi.getCommonClientApi().getHomeItemClick(HttpParamsHelper.getDetailsJson(token, productid)).enqueue(new MyRetrofitCallBack<RetrofitBaseCall>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall> response) {
                //改变状态
                MyLogUtils.e("状态已改变");
                // Writes status 1 into the bean captured at load time, then redraws only that
                // position; a failure changes nothing.
                bean.get(position).setSupStatus(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    @Override
    protected void initView() {
        // The layout manager is set before the first load so the adapter set later can lay out
        // rows.
        LinearLayoutManager manger = new LinearLayoutManager(mContext);
        recyclerProductTab.setLayoutManager(manger);
        initHttp();
    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds views to the root view from BaseFragment; the Unbinder is kept for onDestroyView.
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
        // After this the bound views are null, which the check at the start of onSuccess relies
        // on.
        unbinder.unbind();
    }

    @Override
    public View getScrollableView() {
        // Returned to HeaderScrollHelper as this tab's scrollable view.
        return recyclerProductTab;
    }

}
