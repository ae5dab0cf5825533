package com.quamero.ouxunmode.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quamero.ouxunmode.R;

/**
 * Sets and clears the fragment's two view fields.
 */
public class ProductTabFragment_ViewBinding implements Unbinder {
  private ProductTabFragment target;

  @UiThread
  public ProductTabFragment_ViewBinding(ProductTabFragment target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or has another view type.
    target.recyclerProductTab = Utils.findRequiredViewAsType(source, R.id.recycler_product_tab, "field 'recyclerProductTab'", RecyclerView.class);
    target.img_nodata = Utils.findRequiredViewAsType(source, R.id.img_nodata, "field 'img_nodata'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductTabFragment target = this.target;
    // A second unbind throws. The target is dropped first, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerProductTab = null;
    target.img_nodata = null;
  }
}
