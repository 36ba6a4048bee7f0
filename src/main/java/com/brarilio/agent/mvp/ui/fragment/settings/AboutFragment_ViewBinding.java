/*
 * Binds AboutFragment's two version TextViews and routes taps on the version row to onClicks.
 * unbind clears these references and the listener, so the fragment holds no views once its view is
 * gone.
 */
package com.brarilio.agent.mvp.ui.fragment.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View clVersionView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvVersion2 = Utils.findRequiredViewAsType(source, R.id.tv_version_2, "field 'tvVersion2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_version, "method 'onClicks'");
    clVersionView = view;
    // DebouncingOnClickListener drops close repeat taps, so a quick double tap starts one update
    // check, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicks(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvVersion2 = null;

    clVersionView.setOnClickListener(null);
    clVersionView = null;
  }
}
