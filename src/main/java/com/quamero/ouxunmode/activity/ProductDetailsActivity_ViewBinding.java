package com.quamero.ouxunmode.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.view.head_viewpager.HeaderViewPager;

/**
 * Wires ProductDetailsActivity's fields to its layout views and sends clicks on four of them to
 * onViewClicked; unbind undoes both.
 */
public class ProductDetailsActivity_ViewBinding implements Unbinder {
    private ProductDetailsActivity target;

    /**
     * These hold the four clickable views so unbind can detach their listeners.
     */
    private View view2131689692;
    private View view2131689693;
    private View view2131689695;
    private View view2131689696;

    @UiThread
    public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target) {
        // The activity form searches the whole window via the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductDetailsActivity_ViewBinding(final ProductDetailsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view has the wrong type. The quoted
        // text names the field in that error.
        target.head_viewpager = Utils.findRequiredViewAsType(source, R.id.head_viewpager, "field 'head_viewpager'", HeaderViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_details_submit, "field 'tv_details_submit' and method 'onViewClicked'");
        target.tv_details_submit = Utils.castView(view, R.id.tv_details_submit, "field 'tv_details_submit'", TextView.class);
        view2131689695 = view;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.details_rel_write, "field 'details_rel_write' and method 'onViewClicked'");
        target.details_rel_write = Utils.castView(view, R.id.details_rel_write, "field 'details_rel_write'", RelativeLayout.class);
        view2131689696 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgProductDetails = Utils.findRequiredViewAsType(source, R.id.img_product_details, "field 'imgProductDetails'", ImageView.class);
        target.tvProductDetailsTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_details_title, "field 'tvProductDetailsTitle'", TextView.class);
        target.tvProductDetailsPeople = Utils.findRequiredViewAsType(source, R.id.tv_product_details_people, "field 'tvProductDetailsPeople'", TextView.class);
        target.tvProductDetailsRate = Utils.findRequiredViewAsType(source, R.id.tv_product_details_rate, "field 'tvProductDetailsRate'", TextView.class);
        target.tv_product_details_moneyRange = Utils.findRequiredViewAsType(source, R.id.tv_product_details_moneyRange, "field 'tv_product_details_moneyRange'", TextView.class);
        target.tv_product_details_reviewTime = Utils.findRequiredViewAsType(source, R.id.tv_product_details_reviewTime, "field 'tv_product_details_reviewTime'", TextView.class);
        target.tv_product_details_fastestTime = Utils.findRequiredViewAsType(source, R.id.tv_product_details_fastestTime, "field 'tv_product_details_fastestTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_product_details, "field 'tvProductDetails' and method 'onViewClicked'");
        target.tvProductDetails = Utils.castView(view, R.id.tv_product_details, "field 'tvProductDetails'", TextView.class);
        view2131689692 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_product_details_comment, "field 'tvProductDetailsComment' and method 'onViewClicked'");
        target.tvProductDetailsComment = Utils.castView(view, R.id.tv_product_details_comment, "field 'tvProductDetailsComment'", TextView.class);
        view2131689693 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvProductDetailsHint3 = Utils.findRequiredViewAsType(source, R.id.tv_product_details_hint3, "field 'tvProductDetailsHint3'", TextView.class);
        target.details_viewpager = Utils.findRequiredViewAsType(source, R.id.details_viewpager, "field 'details_viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailsActivity target = this.target;
        // A second unbind throws. The target is cleared first so later calls see the cleared
        // state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_viewpager = null;
        target.tv_details_submit = null;
        target.details_rel_write = null;
        target.imgProductDetails = null;
        target.tvProductDetailsTitle = null;
        target.tvProductDetailsPeople = null;
        target.tvProductDetailsRate = null;
        target.tv_product_details_moneyRange = null;
        target.tv_product_details_reviewTime = null;
        target.tv_product_details_fastestTime = null;
        target.tvProductDetails = null;
        target.tvProductDetailsComment = null;
        target.tvProductDetailsHint3 = null;
        target.details_viewpager = null;

        // Detaching the listeners drops the references their anonymous classes keep to the
        // activity.
        view2131689692.setOnClickListener(null);
        view2131689692 = null;
        view2131689693.setOnClickListener(null);
        view2131689693 = null;
        view2131689695.setOnClickListener(null);
        view2131689695 = null;
        view2131689696.setOnClickListener(null);
        view2131689696 = null;
    }
}
