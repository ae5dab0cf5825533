/*
 * Shows a loan product's details and an estimate of the total repayment. The product data comes in
 * a SENDDETAILS event carrying a SupDetailsBean. Three of its comma-separated text fields are
 * split into bullet rows in three containers, and its rate string is parsed into rate. Edits to
 * the amount or day field recompute money + money*day*rate into tvPayMoney. getScrollableView
 * hands the scroll view to the header scroll helper.
 */
package com.quamero.ouxunmode.fragment.details;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.base.BaseFragment;
import com.quamero.ouxunmode.event.MyEvent;
import com.quamero.ouxunmode.event.MyEventCode;
import com.quamero.ouxunmode.info.Detailsinfo;
import com.quamero.ouxunmode.utils.DecimalUtil;
import com.quamero.ouxunmode.view.head_viewpager.HeaderScrollHelper;
import com.lorleto.mylibrary.utils.MyEmptyUtils;

/**
 * 贷款
 */

public class DetailsBorrowFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    /**
     * Holds the rows built from supCondition. The next two containers hold material and
     * explanation.
     */
    @BindView(R.id.lin_details_sqzl)
    LinearLayout lin_details_sqzl;
    @BindView(R.id.lin_details_sxcl)
    LinearLayout lin_details_sxcl;
    @BindView(R.id.lin_details_shsm)
    LinearLayout lin_details_shsm;
    @BindView(R.id.fragment_details_scroll)
    ScrollView fragment_details_scroll;
    Unbinder unbinder;
    /**
     * Shows the formatted repayment total. It keeps its last value whenever an edit cannot be
     * computed.
     */
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.edit_product_money)
    EditText editProductMoney;
    @BindView(R.id.edit_product_day)
    EditText editProductDay;
    /**
     * The daily rate in the repayment formula. It stays 0.0 until a parseable rate arrives, and
     * until then the total equals the amount.
     */
    private double rate=0.0;
    /**
     * Null until the SENDDETAILS event arrives. The three row builders read it and must run only
     * after it is set.
     */
    protected Detailsinfo.SupDetailsBean supDetails;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_details_borrow;


    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveStickyEvent(MyEvent event) {
        super.receiveStickyEvent(event);
        // product details delivered as a sticky event
        if (event.getCode() == MyEventCode.SENDDETAILS) {
            // The rows are rebuilt before the rate is parsed. If the parse throws, for example on
            // "abc", rate keeps its earlier value. A new rate does not refresh tvPayMoney: the
            // total changes only at the next edit of either field.
            supDetails= (Detailsinfo.SupDetailsBean) event.getData();
            inittitleDetails();
            inittitleDetails2();
            inittitleDetails3();
            String rage = supDetails.getRage();
            try {
                rate=Double.parseDouble(rage);
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void initData() {

    }


    /**
     * Unlike the two other builders, it gives every row one shared WRAP_CONTENT params object. A
     * null explanation makes getstr return null, so the old rows stay. An empty string splits to
     * one element, giving a single empty bullet row.
     */
    private void inittitleDetails3() {
        String explanation = supDetails.getExplanation();
        String[] split = getstr(explanation, ",");
        if (split != null) {
            lin_details_shsm.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView[] pairs = new TextView[split.length];
            for (int l = 0; l < split.length; l++) {
                pairs[l] = new TextView(getActivity());
                pairs[l].setTextSize(12);
                pairs[l].setLayoutParams(lp);
                pairs[l].setId(l);
                pairs[l].setPadding(0, 10, 0, 10);
                pairs[l].setCompoundDrawablePadding(8);
                Drawable img = mContext.getResources().getDrawable(R.drawable.circle);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                pairs[l].setCompoundDrawables(img, null, null, null);
                pairs[l].setText(split[l]);
                lin_details_shsm.addView(pairs[l]);
            }
        }
    }

    /**
     * Same row building for material, without explicit layout params. "a,b" gives two bullet rows,
     * and a null value leaves the container untouched.
     */
    private void inittitleDetails2() {
        String material = supDetails.getMaterial();
        String[] split = getstr(material, ",");
        if (split != null) {
            lin_details_sxcl.removeAllViews();
            TextView[] pairs = new TextView[split.length];
            for (int l = 0; l < split.length; l++) {
                pairs[l] = new TextView(getActivity());
                pairs[l].setTextSize(12);
                pairs[l].setId(l);
                pairs[l].setPadding(0, 10, 0, 10);
                pairs[l].setCompoundDrawablePadding(8);
                Drawable img = mContext.getResources().getDrawable(R.drawable.circle);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                pairs[l].setCompoundDrawables(img, null, null, null);
                pairs[l].setText(split[l]);
                lin_details_sxcl.addView(pairs[l]);
            }
        }
    }

    /**
     * The separator is a regular expression for String.split, and "," matches literally. A null
     * value throws inside the try and comes back as null. Trailing empty pieces are dropped:
     * "a,b," gives two elements.
     */
    protected String[] getstr(String value, String point) {
        String[] ss = null;
        try {
            ss = value.split(point);
        } catch (Exception e) {
        }
        return ss;
    }


    private void inittitleDetails() {
        String supCondition = supDetails.getSupCondition();
        // The empty check skips the case where "" would split into one empty row, so blank
        // conditions leave the old rows in place.
        if (!MyEmptyUtils.isEmpty(supCondition)) {
            String[] split = getstr(supCondition, ",");
            if (split != null) {
                lin_details_sqzl.removeAllViews();
                TextView[] pairs = new TextView[split.length];
                for (int l = 0; l < split.length; l++) {
                    pairs[l] = new TextView(mContext);
                    pairs[l].setTextSize(12);
                    pairs[l].setId(l);
                    pairs[l].setPadding(0, 10, 0, 10);
                    pairs[l].setCompoundDrawablePadding(8);
                    Drawable img = mContext.getResources().getDrawable(R.drawable.circle);
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                    pairs[l].setCompoundDrawables(img, null, null, null);
                    pairs[l].setText(split[l]);
                    lin_details_sqzl.addView(pairs[l]);
                }
            }
        }
    }

    @OnTextChanged(R.id.edit_product_money)
    void afterTextChangedMoney(Editable s) {
        String daystr = editProductDay.getText().toString();
        if(!MyEmptyUtils.isEmpty(daystr)&&s.length()!=0){
            try {
                int day = Integer.parseInt(daystr);
                String moneystr = editProductMoney.getText().toString();
                int money = Integer.parseInt(moneystr);
                Double moneytotal=money+money*day*rate;
                String moneypay = DecimalUtil.string2(moneytotal);
                tvPayMoney.setText(moneypay);
            }catch (Exception e){
            }
        }

    }

    @OnTextChanged(R.id.edit_product_day)
    void afterTextChangedDay(Editable s) {
        String daystr = editProductDay.getText().toString();
        String moneystr = editProductMoney.getText().toString();
        if(!MyEmptyUtils.isEmpty(daystr)&&!MyEmptyUtils.isEmpty(moneystr)){
            try {
                int day = Integer.parseInt(daystr);
                int money = Integer.parseInt(moneystr);
                Double moneytotal=money+money*day*rate;
                String moneypay = DecimalUtil.string2(moneytotal);
                tvPayMoney.setText(moneypay);
            }catch (Exception e){
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding comes after the base class creates the root, so the @BindView fields and the
        // @OnTextChanged handlers start working only here.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View getScrollableView() {
        // The header scroll helper uses this ScrollView to decide whether the details page is
        // scrolled.
        return fragment_details_scroll;
    }
}
