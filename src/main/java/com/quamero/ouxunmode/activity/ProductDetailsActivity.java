/*
 * Shows one loan product: onCreate reads the "id" extra, initData fetches the details with the
 * stored token, and on a non-empty reply setData fills the header views before initViewPager
 * builds a two-page pager (borrow details, then comments) inside head_viewpager. The tab labels
 * and the pager are kept in step both ways: a label tap goes through seletetab to setCurrentItem,
 * and a swipe reaches onPageSelected, which swaps the scroll container and the write button and
 * then calls seletetab. The fetched details are posted as a sticky SENDDETAILS event, and comment
 * totals come back as COMMENTTOTAL events handled in receiveEvent. The apply and write actions are
 * allowed only once setData has filled detailsurl and productid.
 */
package com.quamero.ouxunmode.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.quamero.ouxunmode.base.BasePagerAdapter;
import com.quamero.ouxunmode.base.BaseWhiteHeaderView;
import com.quamero.ouxunmode.event.MyEvent;
import com.quamero.ouxunmode.event.MyEventBusUtil;
import com.quamero.ouxunmode.event.MyEventCode;
import com.quamero.ouxunmode.fragment.details.CommentFragment;
import com.quamero.ouxunmode.fragment.details.DetailsBorrowFragment;
import com.quamero.ouxunmode.info.Detailsinfo;
import com.quamero.ouxunmode.utils.MyImageLoaderUtils;
import com.quamero.ouxunmode.utils.MyToastView;
import com.quamero.ouxunmode.utils.SPUtils;
import com.quamero.ouxunmode.utils.SPkeyUtils;
import com.quamero.ouxunmode.view.head_viewpager.HeaderViewPager;
import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.MyEmptyUtils;
import com.lorleto.mylibrary.utils.MySizeUtils;

import java.util.ArrayList;

import retrofit2.Response;

public class ProductDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_details_submit)
    TextView tv_details_submit;
    @BindView(R.id.img_product_details)
    ImageView imgProductDetails;
    @BindView(R.id.tv_product_details_title)
    TextView tvProductDetailsTitle;
    @BindView(R.id.tv_product_details_people)
    TextView tvProductDetailsPeople;
    @BindView(R.id.tv_product_details_rate)
    TextView tvProductDetailsRate;
    @BindView(R.id.tv_product_details_moneyRange)
    TextView tv_product_details_moneyRange;
    @BindView(R.id.tv_product_details_reviewTime)
    TextView tv_product_details_reviewTime;
    @BindView(R.id.tv_product_details_fastestTime)
    TextView tv_product_details_fastestTime;
    @BindView(R.id.tv_product_details)
    TextView tvProductDetails;
    @BindView(R.id.tv_product_details_comment)
    TextView tvProductDetailsComment;

    @BindView(R.id.details_rel_write)
    RelativeLayout details_rel_write;
    @BindView(R.id.tv_product_details_hint3)
    TextView tvProductDetailsHint3;
    @BindView(R.id.details_viewpager)
    ViewPager details_viewpager;

    /**
     * receiveEvent below relies on this opt-in to get COMMENTTOTAL updates.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(MyEvent event) {
        super.receiveEvent(event);
        // comment count update
        if (event.getCode() == MyEventCode.COMMENTTOTAL) {
            // The cast expects an Integer payload; any other type throws ClassCastException. A
            // payload of 5 makes the comment tab label end in "(5)".
            int data = (Integer) event.getData();
            tvProductDetailsComment.setText("评论 (" + String.valueOf(data) + ")");
        }
    }

    /**
     * Starts as the "id" extra and is replaced in setData by the id the server returns.
     */
    private String productid;
    private String token;
    /**
     * Stays null until setData runs, so both the apply and the write actions show the error toast
     * until the details have loaded.
     */
    private String detailsurl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        ButterKnife.bind(this);
        // Marks the details label as selected at start, matching page 0 of the pager.
        tvProductDetails.setSelected(true);
        productid = getIntent().getStringExtra("id");
        initData();
    }

    /**
     * Appends to fragmentlist and titlelist, so it must run only once; a second call would leave
     * four pages whose positions no longer match the casts in onPageSelected.
     */
    private void initViewPager(Detailsinfo.SupDetailsBean supDetails) {
        CommentFragment pageFragment2 = new CommentFragment();
        // By this point productid holds the server id set in setData.
        pageFragment2.setType(productid);
        fragmentlist.add(new DetailsBorrowFragment());
        fragmentlist.add(pageFragment2);
        titlelist.add("借款详情");
        titlelist.add("评论");
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        details_viewpager.setOffscreenPageLimit(2);
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(), titlelist, fragmentlist);
        details_viewpager.setAdapter(adapter);
        details_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The casts depend on the add order above: index 0 is DetailsBorrowFragment and
                // index 1 is CommentFragment.
                if (position == 0) {
                    head_viewpager.setCurrentScrollableContainer((DetailsBorrowFragment) fragmentlist.get(position));
                    tv_details_submit.setVisibility(View.GONE);
                    details_rel_write.setVisibility(View.GONE);
                } else {
                    // The comment page is given a 10dp offset, converted to pixels for the current
                    // screen density.
                    head_viewpager.setCurrentScrollableContainer((CommentFragment) fragmentlist.get(position), MySizeUtils.dip2px(mContext, 10.0F));
                    details_rel_write.setVisibility(View.VISIBLE);
                    tv_details_submit.setVisibility(View.GONE);
                }
                // Keeps the label colours and selection in step when the user swipes instead of
                // tapping.
                seletetab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_details_submit.setVisibility(View.GONE);
        // onPageSelected is not called for the page shown at start, so the first scroll container
        // is set here by hand.
        head_viewpager.setCurrentScrollableContainer((DetailsBorrowFragment) fragmentlist.get(0));
        // Sent as a sticky event, so a subscriber that registers after this call still gets the
        // details.
        MyEventBusUtil.sendStickyEvent(new MyEvent<>(MyEventCode.SENDDETAILS, supDetails));
    }

    private void initData() {
        // An empty string is sent when no token has been stored.
        token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
        HttpClientApi.getCommonClientApi().getdetails(HttpParamsHelper.getDetails(token, productid)).enqueue(new MyRetrofitCallBack<RetrofitBaseCall<Detailsinfo>>(mContext) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall<Detailsinfo>> response) {
                // setData must run before initViewPager so productid holds the server id. If the
                // details are empty, nothing is filled in and no pager adapter is set. A reply
                // after the user has left the screen is dropped.
                if (isFinishing()) return;
                // Reads body().getData() without a null check, so this relies on the callback only
                // reaching onSuccess with a filled body.
                Detailsinfo.SupDetailsBean supDetails = response.body().getData().getSupDetails();
                if (!MyEmptyUtils.isEmpty(supDetails)) {
                    setData(supDetails);
                    initViewPager(supDetails);
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * fragmentlist and titlelist are parallel lists: index 0 is the borrow page, index 1 is the
     * comments page.
     */
    ArrayList<Fragment> fragmentlist = new ArrayList<>();
    ArrayList<String> titlelist = new ArrayList<>();

    /**
     * Besides filling the views, this sets detailsurl and productid, which gate the apply and
     * write actions.
     */
    private void setData(Detailsinfo.SupDetailsBean details) {
        MyImageLoaderUtils.loadRoundCorner(mContext, details.getImage(), imgProductDetails);
        tvProductDetailsTitle.setText(details.getCompanyName());
        tvProductDetailsPeople.setText(details.getSupNum() + "人已申请");
        tvProductDetailsRate.setText(details.getInterestRate());

        tv_product_details_moneyRange.setText(details.getMoneyRange());
        tv_product_details_reviewTime.setText(details.getReviewTime());
        tv_product_details_fastestTime.setText(details.getFastestTime());
        detailsurl = details.getUrl();
        productid = details.getId();
    }


    @Override
    public void initHeaderLayout() {
        BaseWhiteHeaderView mHeader = new BaseWhiteHeaderView(this);
        mHeader.setTitleText("项目详情");
        mHeader.setHeaderActions(new BaseDefaultHeaderWhiteActions(this));
        setHeaderLayout(mHeader);
    }


    /**
     * Label taps only switch pages; the pager listener then updates the write button.
     */
    @OnClick({R.id.tv_product_details, R.id.tv_product_details_comment, R.id.tv_details_submit, R.id.details_rel_write})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_product_details:
                seletetab(0);
                break;
            case R.id.tv_product_details_comment:
                seletetab(1);
                break;
            case R.id.tv_details_submit:
                setSubmit();
                break;
            case R.id.details_rel_write:
                // Both values must be non-empty, even though only productid is passed on, as
                // "supId".
                if (!MyEmptyUtils.isEmpty(detailsurl) && !MyEmptyUtils.isEmpty(productid)) {
                    Bundle pageBundle = new Bundle();
                    pageBundle.putString("supId", productid);
                    gotoActivity(SuggestionActivity.class, pageBundle, false);
                } else {
                    MyToastView.setCenter(mContext, "数据有误,该产品暂不能申请");
                }
                break;
        }
    }


    /**
     * Sends the apply request and, without waiting for its reply, opens the product URL in
     * WebViewActivity. A successful reply posts a DETAILS event.
     */
    private void setSubmit() {
        if (!MyEmptyUtils.isEmpty(detailsurl) && !MyEmptyUtils.isEmpty(productid)) {
            String token = SPUtils.getIns(mContext).getString(SPkeyUtils.TOKEN, "");
            HttpClientApi.getCommonClientApi().getDetailsubmit(HttpParamsHelper.getDetailsJson(token, productid)).enqueue(new MyRetrofitCallBack<RetrofitBaseCall>(mContext) {
                @Override
                public void onSuccess(Response<RetrofitBaseCall> response) {
                    MyEventBusUtil.sendEvent(new MyEvent<>(MyEventCode.DETAILS));
                }

                @Override
                public void onFail(String message) {

                }
            });

            if (MyEmptyUtils.isNotEmpty(detailsurl)) {
                Bundle bundle = new Bundle();
                bundle.putString("H5URL", detailsurl);
                bundle.putString("H5TITLE", "申请");
                gotoActivity(WebViewActivity.class, bundle, false);
            }
        } else {
            MyToastView.setCenter(mContext, "数据有误,该产品暂不能申请");
        }

    }

    /**
     * 0 selects the details tab; any other value selects the comments tab. The selected label gets
     * white text and the other gets the main colour.
     */
    private void seletetab(int tabid) {
        if (tabid == 0) {
            tvProductDetails.setTextColor(getResources().getColor(R.color.white));
            tvProductDetails.setSelected(true);
            tvProductDetailsComment.setSelected(false);
            tvProductDetailsComment.setTextColor(getResources().getColor(R.color.main));
            details_viewpager.setCurrentItem(0);
        } else {
            tvProductDetails.setSelected(false);
            tvProductDetailsComment.setSelected(true);
            tvProductDetails.setTextColor(getResources().getColor(R.color.main));
            tvProductDetailsComment.setTextColor(getResources().getColor(R.color.white));
            details_viewpager.setCurrentItem(1);
        }
    }

    /**
     * Bound by ButterKnife.bind in onCreate like the fields above, so it can be used only after
     * that call.
     */
    @BindView(R.id.head_viewpager)
    HeaderViewPager head_viewpager;
}
