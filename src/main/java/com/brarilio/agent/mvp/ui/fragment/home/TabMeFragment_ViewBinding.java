/*
 * Binds the views of the me-tab layout into a TabMeFragment and routes clicks on the logout
 * button, the info area, the account-security item and the settings item to its single
 * onViewClicked method. The constructor looks up each view, keeps the four clickable ones in
 * fields and attaches a debouncing listener to each. Later, unbind detaches those listeners and
 * nulls every reference, and it may run only once per binding.
 */
package com.brarilio.agent.mvp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;
import com.brarilio.agent.mvp.ui.widget.StateButton;

public class TabMeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private TabMeFragment target;

  /**
   * Each of the four view fields keeps a clickable view only so that unbind can remove its
   * listener.
   */
  private View btnLogoutView;

  private View clInfoView;

  private View tvAccountSecurityView;

  private View tvSettingsView;

  @UiThread
  public TabMeFragment_ViewBinding(final TabMeFragment target, View source) {
    this.target = target;

    View view;
    target.ivAvr = Utils.findRequiredViewAsType(source, R.id.iv_avr, "field 'ivAvr'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // A required lookup throws if the layout lacks the id, so a missing view fails here when
    // binding, not later on a click.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", StateButton.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The info area, account-security and settings views are never stored on the fragment; they
    // are looked up only to receive clicks.
    view = Utils.findRequiredView(source, R.id.cl_info, "method 'onViewClicked'");
    clInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_security, "method 'onViewClicked'");
    tvAccountSecurityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings, "method 'onViewClicked'");
    tvSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally before the field is nulled so its view fields can still be
    // cleared below; a second call finds null and throws.
    TabMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvr = null;
    target.tvName = null;
    target.btnLogout = null;

    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    clInfoView.setOnClickListener(null);
    clInfoView = null;
    tvAccountSecurityView.setOnClickListener(null);
    tvAccountSecurityView = null;
    tvSettingsView.setOnClickListener(null);
    tvSettingsView = null;
  }
}
