package com.quamero.ouxunmode.fragment.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quamero.ouxunmode.R;

/**
 * Binds the fragment's views by id and attaches text watchers to the two input fields. Every id
 * here is required, and a missing view throws.
 */
public class DetailsBorrowFragment_ViewBinding implements Unbinder {
  private DetailsBorrowFragment target;

  private View editProductMoneyView;
  private TextWatcher editProductMoneyTextWatcher;
  private View editProductDayView;
  private TextWatcher editProductDayTextWatcher;

  @UiThread
  public DetailsBorrowFragment_ViewBinding(final DetailsBorrowFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_product_money, "field 'editProductMoney' and method 'afterTextChangedMoney'");
    target.editProductMoney = Utils.castView(view, R.id.edit_product_money, "field 'editProductMoney'", EditText.class);
    // The view is kept so unbind can remove the watcher from the same instance.
    editProductMoneyView = view;
    // This forwards onTextChanged, not afterTextChanged, so the handler runs on each edit with the
    // new text. The CharSequence is cast to Editable, which an EditText supplies.
    editProductMoneyTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChangedMoney(Utils.castParam(p0, "onTextChanged", 0, "afterTextChangedMoney", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editProductMoneyTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_product_day, "field 'editProductDay' and method 'afterTextChangedDay'");
    target.editProductDay = Utils.castView(view, R.id.edit_product_day, "field 'editProductDay'", EditText.class);
    editProductDayView = view;
    editProductDayTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChangedDay(Utils.castParam(p0, "onTextChanged", 0, "afterTextChangedDay", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editProductDayTextWatcher);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.fragment_details_scroll = Utils.findRequiredViewAsType(source, R.id.fragment_details_scroll, "field 'fragment_details_scroll'", ScrollView.class);
    target.lin_details_sqzl = Utils.findRequiredViewAsType(source, R.id.lin_details_sqzl, "field 'lin_details_sqzl'", LinearLayout.class);
    target.lin_details_sxcl = Utils.findRequiredViewAsType(source, R.id.lin_details_sxcl, "field 'lin_details_sxcl'", LinearLayout.class);
    target.lin_details_shsm = Utils.findRequiredViewAsType(source, R.id.lin_details_shsm, "field 'lin_details_shsm'", LinearLayout.class);
  }

  /**
   * A second call throws. Fields are cleared and watchers removed, so later edits no longer reach
   * the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailsBorrowFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first so that a repeated call is detected by the check above.
    this.target = null;

    target.editProductMoney = null;
    target.editProductDay = null;
    target.tvPayMoney = null;
    target.fragment_details_scroll = null;
    target.lin_details_sqzl = null;
    target.lin_details_sxcl = null;
    target.lin_details_shsm = null;

    ((TextView) editProductMoneyView).removeTextChangedListener(editProductMoneyTextWatcher);
    editProductMoneyTextWatcher = null;
    editProductMoneyView = null;
    ((TextView) editProductDayView).removeTextChangedListener(editProductDayTextWatcher);
    editProductDayTextWatcher = null;
    editProductDayView = null;
  }
}
