/*
 * Builds the home screen: an image banner filled from a network call, a header title that fades in
 * as the page scrolls, and a pager of four product tabs under a tab strip. initData runs the steps
 * in order: it hides the flipper, requests banner data, builds the tabs, then hooks the scroll
 * listener. The selected tab index lives in seletepossion. The tab listener writes it and
 * receiveEvent reads it, reloading the current tab when a user-info or details event arrives.
 * Banner clicks check the stored token and either prompt for login or open the product details
 * screen.
 */
package com.quamero.ouxunmode.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.Retrofithttp.HttpClientApi;
import com.quamero.ouxunmode.Retrofithttp.HttpParamsHelper;
import com.quamero.ouxunmode.Retrofithttp.MyRetrofitCallBack;
import com.quamero.ouxunmode.activity.LoginActivity;
import com.quamero.ouxunmode.activity.ProductDetailsActivity;
import com.quamero.ouxunmode.base.BaseFragment;
import com.quamero.ouxunmode.base.BasePagerAdapter;
import com.quamero.ouxunmode.event.MyEvent;
import com.quamero.ouxunmode.event.MyEventCode;
import com.quamero.ouxunmode.info.HomeLoopInfo;
import com.quamero.ouxunmode.utils.MyImageLoaderUtils;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.quamero.ouxunmode.view.head_viewpager.HeaderViewPager;
import com.quamero.ouxunmode.view.pagerindex.NavitationLayout;
import com.lorleto.mylibrary.banner.BGABanner;
import com.lorleto.mylibrary.dialog.MyDialogUtils;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.MyEmptyUtils;
import com.lorleto.mylibrary.utils.MySizeUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HomeFragment extends BaseFragment {
    //轮播图
    @BindView(R.id.banner_image)
    BGABanner banner_image;
    //无限循环文字;
    @BindView(R.id.filpper)
    ViewFlipper filpper;
    /**
     * Image URLs handed to the banner. It is created on first use and cleared, not replaced, on
     * later loads.
     */
    List<String> liststr;
    @BindView(R.id.home_tablayout)
    NavitationLayout home_tablayout;
    @BindView(R.id.home_vp)
    ViewPager home_vp;

    private ArrayList<String> tabs;
    private List<Fragment> fragments;
    private Unbinder unbinder;
    //无限循环文字的集合
    private ArrayList<String> titleList = new ArrayList<>();
    @BindView(R.id.tv_home_tabtitle)
    TextView tv_home_tabtitle;
    @BindView(R.id.headpager)
    HeaderViewPager headpager;
    /**
     * Index of the last selected tab, from 0 to 3. Each tab is loaded with type index+1, so index
     * 0 uses type 1.
     */
    private int seletepossion = 0;//刷新的位置

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        //垂直滚动
        titleList.add("张**在一分钟前借款10000元");
        titleList.add("李**在一分钟前借款20000元");
        titleList.add("张**在一分钟前借款30000元");
        titleList.add("李**在一分钟前借款40000元");
        filpper.setVisibility(View.GONE);
        // The request is asynchronous, so the banner fills later in setBannerData, independent of
        // the tab setup that follows.
        initLoop();
        initpager();
        initScroll();
    }

    private void initScroll() {
        // The title starts fully transparent and becomes visible as the header scrolls up.
        tv_home_tabtitle.setAlpha(0);
        // Fade distance is 116dp converted to pixels, for example 348px at a density of 3.
        final int px = MySizeUtils.dip2px(mContext, 116);
        headpager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                float fraction = 0;
                // Alpha is currentY/px. With px 348, a currentY of 174 gives 0.5, and at or below
                // 0 the title is fully transparent.
                if (currentY <= 0) {
                    fraction = 0;
                    tv_home_tabtitle.setAlpha(fraction);
                } else if (currentY > 0 && currentY <= px) {
                    fraction = (float) currentY / px;
                    tv_home_tabtitle.setAlpha(fraction);
                } else {
                    fraction = (float) currentY / px;
                    tv_home_tabtitle.setAlpha(fraction);
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(MyEvent event) {
        super.receiveEvent(event);
        // A USERINFO event with empty data, or any DETAILS event, reloads the visible tab. With
        // seletepossion 2 this calls setType(3). The fragments list must already exist, and
        // initpager builds it during initData.
        if (MyEventCode.USERINFO == event.getCode()) {
            if (MyEmptyUtils.isEmpty(event.getData())) {
                ProductTabFragment fragment = (ProductTabFragment) fragments.get(seletepossion);
                fragment.setType(seletepossion + 1);
            }
        } else if (MyEventCode.DETAILS == event.getCode()) {
            ProductTabFragment fragment = (ProductTabFragment) fragments.get(seletepossion);
            fragment.setType(seletepossion + 1);
        }
    }


    private void initLoop() {
        // A missing token reads as an empty string and is still passed to the request.
        String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
        HttpClientApi.getCommonClientApi().getHomeLoop(HttpParamsHelper.getToken(token)).enqueue(new MyRetrofitCallBack<RetrofitBaseCall<HomeLoopInfo>>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall<HomeLoopInfo>> response) {
                // The carousel list goes to setBannerData. onFail does nothing, so the banner
                // keeps whatever it showed before.
                List<HomeLoopInfo.AllCarouselBean> allCarousel = response.body().getData().getAllCarousel();
                setBannerData(allCarousel);
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void initpager() {
        tabs = new ArrayList<>();
        tabs.add("全部口子");
        tabs.add("最新口子");
        tabs.add("已申请");
        tabs.add("未申请");
        fragments = new ArrayList<>();
        // One ProductTabFragment is created per tab title, in the same order, so index i serves
        // tabs.get(i) and the casts below always hold.
        for (int i = 0; i < tabs.size(); i++) {
            ProductTabFragment fragment = new ProductTabFragment();
            fragments.add(fragment);
        }
        BasePagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager(), tabs, fragments);
        home_vp.setAdapter(adapter);
        home_tablayout.setViewPager(mContext, tabs, home_vp, R.color.main_text666, R.color.main_orange, 14, 14, 0, 24, true);
        home_tablayout.setBgLine(mContext, 1, R.color.gray);
        // The limit equals the tab count, so the pager keeps every tab page alive instead of
        // destroying off-screen ones.
        home_vp.setOffscreenPageLimit(fragments.size());
        home_tablayout.setNavLine(mContext, 2, R.color.main_orange, 0);
        // At start the header pager tracks the first tab, with 10dp converted to pixels passed
        // alongside.
        headpager.setCurrentScrollableContainer((ProductTabFragment) fragments.get(0), MySizeUtils.dip2px(mContext, 10));
        home_tablayout.setOnNaPageChangeListener(new NavitationLayout.OnNaPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // While swiping, the scroll container switches to the page at position so the
                // header follows that tab's content.
                headpager.setCurrentScrollableContainer((ProductTabFragment) fragments.get(position), MySizeUtils.dip2px(mContext, 10));

            }

            @Override
            public void onPageSelected(int position) {
                // The index is stored for receiveEvent, the pager is synced, and the tab is loaded
                // with type position+1, so selecting index 3 loads type 4.
                seletepossion = position;
                home_vp.setCurrentItem(position);
                ProductTabFragment fragment = (ProductTabFragment) fragments.get(position);
                fragment.setType(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Inflates one notice_item row per string, adds each to the flipper, then starts cycling.
     * context must be an Activity because of the cast.
     */
    public void startFlipping(Context context, ViewFlipper vf, ArrayList<String> infos) {
        int len = infos.size();
        for (int i = 0; i < len; i++) {
            final View v = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.notice_item, null);
            TextView titleTv = (TextView) v.findViewById(R.id.tv_item);
            titleTv.setText(infos.get(i));
            vf.addView(v);
        }
        vf.startFlipping();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound after the base class inflates the layout, and the unbinder is kept in a
        // field.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_main_home;
    }

    private void setBannerData(final List<HomeLoopInfo.AllCarouselBean> list) {
        // The same list is reused across calls, so a reload replaces the image URLs instead of
        // appending to them.
        if (MyEmptyUtils.isEmpty(liststr)) {
            liststr = new ArrayList<>();
        } else {
            liststr.clear();
        }
        // A null or empty list leaves the banner's previous adapter, data and click listener in
        // place.
        if (!MyEmptyUtils.isEmpty(list)) {
            banner_image.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                    MyImageLoaderUtils.loader((ImageView) view, (String) model);
                }
            });
            // liststr keeps the order of list, so a click position indexes both lists the same
            // way. For example, position 1 maps to the second carousel bean.
            for (HomeLoopInfo.AllCarouselBean bean : list) {
                liststr.add(bean.getImg());
            }
            banner_image.setData(liststr, null);
            banner_image.setOnItemClickListener(new BGABanner.OnItemClickListener() {
                @Override
                public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                    // The token is read at click time, so a login made after the banner loaded
                    // takes effect.
                    String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
                    if (MyEmptyUtils.isEmpty(token)) {
                        //前往登录
                        MyDialogUtils.creatDialog(mContext, "尚未登录，前往登录？", new MyDialogUtils.OnDialogClickItenListener() {
                            @Override
                            public void onSure() {
                                gotoActivity(LoginActivity.class, false);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        // The clicked item's supId is passed to the details screen under the key
                        // id.
                        String supId = list.get(position).getSupId();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", supId);
                        gotoActivity(ProductDetailsActivity.class, bundle, false);
                    }

                }
            });
        }

    }

}
