package com.quamero.ouxunmode.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quamero.ouxunmode.R;
import com.quamero.ouxunmode.view.head_viewpager.HeaderViewPager;
import com.quamero.ouxunmode.view.pagerindex.NavitationLayout;
import com.lorleto.mylibrary.banner.BGABanner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.banner_image = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'banner_image'", BGABanner.class);
    target.filpper = Utils.findRequiredViewAsType(source, R.id.filpper, "field 'filpper'", ViewFlipper.class);
    target.home_tablayout = Utils.findRequiredViewAsType(source, R.id.home_tablayout, "field 'home_tablayout'", NavitationLayout.class);
    target.home_vp = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'home_vp'", ViewPager.class);
    target.tv_home_tabtitle = Utils.findRequiredViewAsType(source, R.id.tv_home_tabtitle, "field 'tv_home_tabtitle'", TextView.class);
    target.headpager = Utils.findRequiredViewAsType(source, R.id.headpager, "field 'headpager'", HeaderViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    // After this, the fragment holds no view references, and using a bound field gives a
    // NullPointerException.
    target.banner_image = null;
    target.filpper = null;
    target.home_tablayout = null;
    target.home_vp = null;
    target.tv_home_tabtitle = null;
    target.headpager = null;
  }
}
