/*
 * Connects SplashActivity's two view fields to the layout and routes taps on tv_jump to
 * SplashActivity.onClick. The constructor looks up the required views and attaches a debouncing
 * listener; unbind reverses this once, clearing the fields and the listener, and a second call
 * throws.
 */
package com.brarilio.agent.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View viewTvJump;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // The one-argument form searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.ivSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
    // tv_jump serves as both field and click target. It is kept in viewTvJump so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onClick'");
    target.tvJump = Utils.castView(view, R.id.tv_jump, "field 'tvJump'", TextView.class);
    viewTvJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target doubles as the bound marker; null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSplash = null;
    target.tvJump = null;

    viewTvJump.setOnClickListener(null);
    viewTvJump = null;
  }
}
