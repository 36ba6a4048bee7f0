/*
 * ButterKnife binder for the web fragment: the constructor finds the required web view by id and
 * stores it on the fragment, and unbind() clears it and the target, throwing on a second call.
 */
package com.brarilio.agent.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilio.agent.R;
import com.tencent.smtt.sdk.WebView;

public class BaseFragmentWithWeb_ViewBinding implements Unbinder {
  private BaseFragmentWithWeb target;

  @UiThread
  public BaseFragmentWithWeb_ViewBinding(BaseFragmentWithWeb target, View source) {
    this.target = target;

    target.x5WebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'x5WebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragmentWithWeb target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.x5WebView = null;
  }
}
