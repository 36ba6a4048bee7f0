/*
 * Binds HomeRootFragment's tabLayout to the CommonTabLayout in the given view and clears that
 * field on unbind.
 */
package com.brarilio.agent.mvp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilio.agent.R;
import com.flyco.tablayout.CommonTabLayout;

/**
 * Assigns tabLayout from R.id.sliding_tabs. A missing view or a view of another type throws at
 * bind time.
 */
public class HomeRootFragment_ViewBinding implements Unbinder {
  private HomeRootFragment target;

  @UiThread
  public HomeRootFragment_ViewBinding(HomeRootFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRootFragment target = this.target;
    // Unbinding twice throws, as the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field leaves the fragment no reference to the tab layout after unbind.
    target.tabLayout = null;
  }
}
