/*
 * Binds AccountInfoFragment's annotated fields to views in its layout and forwards clicks on the
 * update button to the fragment. The constructor does the lookups and wiring, and unbind reverses
 * them once.
 */
package com.brarilio.agent.mvp.ui.fragment.accout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;
import com.brarilio.agent.mvp.ui.widget.StateButton;

public class AccountInfoFragment_ViewBinding implements Unbinder {
  private AccountInfoFragment target;

  private View btnUpdateView;

  @UiThread
  public AccountInfoFragment_ViewBinding(final AccountInfoFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has a different type, and the
    // message names the field.
    target.tvTrueName = Utils.findRequiredViewAsType(source, R.id.tv_true_name, "field 'tvTrueName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edTel = Utils.findRequiredViewAsType(source, R.id.ed_tel, "field 'edTel'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", StateButton.class);
    btnUpdateView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a
    // single tap gives a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInfoFragment target = this.target;
    // Because target is cleared on the first call, a second unbind fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTrueName = null;
    target.tvId = null;
    target.edPhone = null;
    target.edTel = null;
    target.btnUpdate = null;

    // Removing the listener drops the button's reference back to the fragment.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
