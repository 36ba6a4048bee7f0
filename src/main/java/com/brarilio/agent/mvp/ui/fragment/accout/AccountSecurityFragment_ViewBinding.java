/*
 * Binds AccountSecurityFragment's three password fields and its OK button to views in the layout,
 * sends debounced OK clicks to onViewClicked, and undoes all of this in unbind.
 */
package com.brarilio.agent.mvp.ui.fragment.accout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;
import com.brarilio.agent.mvp.ui.widget.StateButton;

public class AccountSecurityFragment_ViewBinding implements Unbinder {
  private AccountSecurityFragment target;

  private View btnOkView;

  @UiThread
  public AccountSecurityFragment_ViewBinding(final AccountSecurityFragment target, View source) {
    this.target = target;

    // A missing id or a mismatched view type makes these lookups throw, and the message names the
    // field.
    target.edOldPwd = Utils.findRequiredViewAsType(source, R.id.ed_old_pwd, "field 'edOldPwd'", EditText.class);
    target.edNewPwd = Utils.findRequiredViewAsType(source, R.id.ed_new_pwd, "field 'edNewPwd'", EditText.class);
    target.edAgainPwd = Utils.findRequiredViewAsType(source, R.id.ed_again_pwd, "field 'edAgainPwd'", EditText.class);
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    View view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", StateButton.class);
    // Kept so that unbind can detach the listener after the fragment's field has been cleared.
    btnOkView = view;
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
    AccountSecurityFragment target = this.target;
    // A second unbind call throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edOldPwd = null;
    target.edNewPwd = null;
    target.edAgainPwd = null;
    target.btnOk = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
