/*
 * Binds SettingsFragment's switch and its cache-size and version TextViews, and forwards the
 * switch change and both row taps to its handlers. All lookups are required, so a missing id fails
 * at bind time. unbind reverses every field assignment and listener in one pass and can run only
 * once.
 */
package com.brarilio.agent.mvp.ui.fragment.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * These views are kept so that unbind can remove their listeners after the fragment fields have
   * been cleared.
   */
  private View scBtnView;

  private View clCacheView;

  private View clVersionView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the scBtn field and the change listener, and castView checks that the
    // view is a SwitchCompat.
    view = Utils.findRequiredView(source, R.id.sc_btn, "field 'scBtn' and method 'onCheckedChanged'");
    target.scBtn = Utils.castView(view, R.id.sc_btn, "field 'scBtn'", SwitchCompat.class);
    scBtnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // Both rows call onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.cl_cache, "method 'onViewClicked'");
    clCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_version, "method 'onViewClicked'");
    clVersionView = view;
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
    SettingsFragment target = this.target;
    // Clearing target first makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is why SettingsFragment checks tvCacheSize for null in late callbacks.
    target.scBtn = null;
    target.tvCacheSize = null;
    target.tvVersion = null;

    ((CompoundButton) scBtnView).setOnCheckedChangeListener(null);
    scBtnView = null;
    clCacheView.setOnClickListener(null);
    clCacheView = null;
    clVersionView.setOnClickListener(null);
    clVersionView = null;
  }
}
